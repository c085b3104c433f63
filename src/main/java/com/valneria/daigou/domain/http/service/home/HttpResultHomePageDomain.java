/*
 * Holds the home page reply: cart count, ads, hot promotions, three named hot categories, actions,
 * a view-more action, the unread message count and hot errands. Inner classes shape the nested
 * parts, and Hot_category holds fixed named slots rather than a list. Every class is Serializable
 * and inner, so nested instances belong to their enclosing objects.
 */
package com.valneria.daigou.domain.http.service.home;

import com.valneria.daigou.domain.home.EndTimeDomain;
import com.valneria.daigou.domain.home.Item_Hot_errand;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 首页
 *
 */
public class HttpResultHomePageDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	@Override
	public String toString() {
		// Also prints the inherited sys_status, api_status and info, not only data.
		return "HttpResultHomePageDomain [data=" + data + ", sys_status="
				+ sys_status + ", api_status=" + api_status + ", info=" + info
				+ "]";
	}

	public class DataDomain implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * A primitive int, so it reads 0 until set.
		 */
		public int cart_goods_count;

		public List<ImageDomain> ad; 		//首页广告
		
		public List<Hot_promotion> hot_promotion;	//热销促销
				
		/**
		 * Holds three fixed slots rather than a list, so adding a category means adding a field.
		 */
		public Hot_category hot_category;  //热门类别
		
		public List<ActionDomain> actions; //行为列表

		public ActionDomain view_more; //查看更多行为
		
		public int new_message_count;	//新消息数
		
		public Hot_errands hot_errands; //热门跑腿信息
		
		/**
		 * Pairs a title with a list of Item_Hot_errand entries.
		 */
		public class Hot_errands implements Serializable{

			private static final long serialVersionUID = 1L;
			
			public String title; 		//标题
			public List<Item_Hot_errand> list; 

		}
		
		public class Hot_category implements Serializable{
			
			private static final long serialVersionUID = 1L;
			
			/**
			 * Type for each of the three slots below, each with a name, an int validity flag and
			 * an action.
			 */
			public class Item_hot_category implements Serializable{

				private static final long serialVersionUID = 1L;
				
				public String name;
				/**
				 * An int flag, not a boolean, so callers compare it with numbers.
				 */
				public int is_valid;
				public ActionDomain action;
			}
			
			/**
			 * Each slot is a separate field and may be null if it is never set.
			 */
			public Item_hot_category go_fruit_wholesale;
			public Item_hot_category merchant_sold;
			public Item_hot_category go_food_ingredients;

		}
		
		public class Hot_promotion implements Serializable{

			private static final long serialVersionUID = 1L;
			
			public ImageDomain picture; //图片
			
			public String name;         // 名称
			
			/**
			 * Text, not a number, like the other price fields here.
			 */
			public String total_sale_weight;         //规格重量
			
			public String market_price_text;     //市场价
			
			public String price_text;            // 热销价
			
			/**
			 * Plain price string kept beside the display text in price_text.
			 */
			public String price;            // 热销价
			
			public ActionDomain action; //行为
			
			/**
			 * Same EndTimeDomain type used for presale end times in goods detail.
			 */
			public EndTimeDomain book_end;         //截预售时间

		}
	}
}
