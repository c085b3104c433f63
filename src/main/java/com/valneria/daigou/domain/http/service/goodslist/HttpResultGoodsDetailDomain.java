/*
 * Holds the goods detail reply: album, names and price texts, presale and promotion data, the spec
 * choice, detail and comment links, parameters, recommendations, quantity bounds, actions and
 * share data. The spec data nests three levels, Spec to Spec_info to Select_item, and each option
 * carries its own goods_id, number_info and action. Number_info is declared once inside DataDomain
 * and is used both for the whole goods and for each option. Every nested class is an inner class
 * and Serializable, so nested instances belong to their enclosing objects.
 */
package com.valneria.daigou.domain.http.service.goodslist;

import com.valneria.daigou.domain.home.EndTimeDomain;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.domain.share.ShareDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 商品详情
 * 
 */
public class HttpResultGoodsDetailDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	@Override
	public String toString() {
		return "HttpResultGoodsListDomain [data=" + data + "]";
	}

	public class DataDomain implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Stored as an int flag, not a boolean, so callers compare it with numbers.
		 */
		public int collection_status;			//收藏状态
		
		public List<ImageDomain> album; 		//商品相册
		
		public String goods_name; 				//商品名称
		
		public String market_price_text;		//市场售价
		
		public String price_text;   			//本店售价

		/**
		 * An int flag read together with book_time and book_end.
		 */
		public int is_presale;          		//是否为预售业务
		
		public String book_time;   				//预售时间

		/**
		 * Uses the same EndTimeDomain type as the promotion's end time.
		 */
		public EndTimeDomain book_end;          //截预售时间

		public PromotionDomain promotion_info;	//促销信息
		
		/**
		 * Leads to Spec_info, whose select_item options each point at their own goods_id.
		 */
		public Spec spec; 						//商品规格
		
		public Detail detail; 					//商品图文详情
		
		public Comment_list comment_list;		//晒单评论列表

		public List<GoodsAttr> params;			//商品参数列表
		
		public List<GoodsDomain> like_list; 	//猜你喜欢商品列表

		public String page_title; 				//标题
		
		/**
		 * A plain string price, kept apart from the display text in price_text.
		 */
		public String price;            		//内部使用价格
		
		public int goods_id;
		
		/**
		 * is_stop_sales, is_sockout and is_presale_open are int flags like collection_status.
		 */
		public int is_stop_sales;
		
		/**
		 * The only floating-point field here; the money values are strings.
		 */
		public double discount;
		
		public int is_sockout;

        public int is_presale_open;
        
        public String distribution_time;

		/**
		 * 本身的购物车里面所含总数
		 */
		public int cart_sku_goods_count;
		
		/**
		 * Quantity bounds for the whole goods; each Select_item has its own of the same type.
		 */
		public Number_info number_info;				//商品数量信息
		
		public List<ActionDomain> actions; 			//行为列表
		
		public ShareDomain share;	 				//分享信息
		
		public class PromotionDomain implements Serializable{

			private static final long serialVersionUID = 1L;
			
			public int promotion_type; 			//促销类型
			
			public String promotion_name; 			//促销名称
			
			public String promotion_value; 			//促销值
			
			public EndTimeDomain promotion_end; 	//促销结束时间

		}
		
		public class Spec implements Serializable{

			private static final long serialVersionUID = 1L;
			
			public String title;
			
			public Spec_info spec_info;
		
			public class Spec_info implements Serializable{

				private static final long serialVersionUID = 1L;
				
				public String spec_name;
				
				public List<Select_item> select_item; 		//选项列表
				
				/**
				 * One spec option; its is_default int marks the preselected choice.
				 */
				public class Select_item implements Serializable{

					private static final long serialVersionUID = 1L;
					
					public String title;
					
					public int goods_id;
					
					public int is_default;
					
					/**
					 * Refers to DataDomain.Number_info, the same type used at the top level.
					 */
					public Number_info number_info; 	//数量信息
					
					public ActionDomain action;
					
				}
				
			}
		}
		
		/**
		 * The three bounds are plain ints with no checks in this class, so their order comes only
		 * from the payload.
		 */
		public class Number_info implements Serializable{

			private static final long serialVersionUID = 1L;
			
			public int min_number;			//最小值
			
			public int max_number;			//最大值
			
			public int default_number;		//默认值
		}

		public class Detail implements Serializable{

			private static final long serialVersionUID = 1L;
			
			public String title;		//商品图文详情标题
			
			public ActionDomain action;	//查看商品图文详情
		}
		
		/**
		 * A single name and value pair shown in the parameter list.
		 */
		public class GoodsAttr implements Serializable{
			
			private static final long serialVersionUID = 1L;
			
			public String name;
			
			public String value;
		}
		
		public class Comment_list implements Serializable{

			private static final long serialVersionUID = 1L;
			
			public String title;				//标题
			
			/**
			 * A string, not a number, so it must be parsed before any arithmetic.
			 */
			public String praise_percent;		//好评率
			
			public int count;					//评论个数
			
			public ActionDomain action;			//查看全部评论
		}
		
	}
}
