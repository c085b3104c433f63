/*
 * Serializable product record: id, cart quantity, name, sku, picture, prices both as plain strings
 * and as text with a currency sign, stock, presale, free-shipping and activity flags, and a nested
 * PromotionDomain summary.
 */
package com.valneria.daigou.domain.home;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

public class GoodsDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Non-static inner class, so creating one needs a GoodsDomain instance; it holds one
     * promotion's name, int type code and value text.
     */
    public class PromotionDomain implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 满减/满赠
         */
        public String promotion_name;
        /**
         * 活动类型
         */
        public int promotion_type;
        /**
         * 满减价格/满赠商品说明
         */
        public String promotion_value;
    }
    
    /** 商品ID */
    public int goods_id;

    // 商品购物车数量
    public int goods_number;

    /** 商品名称 */
    public String goods_name;

    /**
     * 规格信息
     */
    public String sku_name;

    /**
     * 图片
     */
    public ImageDomain picture;

    /**
     * 规格描述
     */
    public String goods_spe;

    /**
     * 一级分类id
     */
    public int first_categoryid;

    /**
     * 是否免运费
     */
    public int is_free;

    /**
     * 1为限时抢购
     */
    public int is_limited_promotion;

    /**
     * 参与营销活动ID
     */
    public int activity_id;

    /**
     * 活动类型
     */
    public int activity_type;

    /**
     * 活动文本
     */
    public String activity_text;

    /**
     * 活动价格
     */
    public double activity_value;

    /**
     * 预估一个用户可购买商品多少份
     */
    public int max_number;
    /**
     * 最小购买量（预留），为0是无最小购买量
     */
    public int min_number;

    /** 价格 */
    public String price;
    /** 价格，含货币符号的文本 */
    public String price_text;

    /** 市场价 */
    public String market_price;
    /** 市场价，含货币符号的文本 */
    public String market_price_text;

    /** 售价 */
    public String sales_price;

    /** 是否售罄 */
    public int is_stockout;

    /** 活动底部简述条 */
    public PromotionDomain promotion_info;

    /** 是否是预售,为1说明是预售 */
    public int is_presale;

    /** Request 是否选择该商品  是否默认选中*/
    public boolean isSelected = true;

    /**
     * List of ActionDomain entries for this product; null until it is filled.
     */
    public List<ActionDomain> actions;

    
    /**
     * Leaves every field at its default: ints 0, references null, and isSelected true from its
     * initializer.
     */
    public GoodsDomain() {
        super();
    }

    /**
     * @param goods_id
     * @param goods_number
     */
    public GoodsDomain(int goods_id, int goods_number) {
        // Sets only goods_id and goods_number; all other fields keep their defaults, so isSelected
        // still starts true.
        super();
        this.goods_id = goods_id;
        this.goods_number = goods_number;
    }

}
