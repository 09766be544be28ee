/*
 * Builds and holds the editable data of one product: base fields, image lists, SKU entries, store
 * tags and delivery options. fromJson is the entry point; it reads a product JSON object, fills
 * most fields from its "good" sub-object and the rest from top-level keys, and returns null when
 * "good" is absent. SKU data comes in one of two shapes, chosen by whether "itemJson" parses as an
 * array, and skuMode records which shape skuItems holds. The list getters hand out the live lists,
 * so a caller that adds to them changes this object. All nested types are Serializable, so the
 * whole object graph can be serialized.
 */
package com.evsaza.bestface.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evsaza.bestface.config.ServerConfig;

/**
 * 商品详情实体.
 */
public class GoodsDetail implements Serializable {
    private String shopNo;
    private String goodName;
    private String goodContent;
    private String mainImage;
    /**
     * 1 when skuItems holds ColorSizeSku entries parsed from itemJson, and 0 when it holds SkuItem
     * entries from goodSkus; only fromJson sets it.
     */
    private int skuMode;
    private String path;
    /**
     * Boxed, so they stay null on an object not built by fromJson. fromJson stores 0 when a key is
     * missing, and the first goodSkus entry then overrides salesPrice and inventory.
     */
    private Long marketPrice;
    private Long salesPrice;
    private Integer inventory;

    /**
     * Id of the first goodSkus entry; stays 0 when itemJson supplied the SKUs or goodSkus is
     * absent.
     */
    private long defaultSkuId;

    /**
     * fromJson defaults it to 2 when the key is missing.
     */
    private int logisticsMode;

    private Long postFee;

    private String goodId;

    /**
     * May be null until it is first read; getGoodImages creates an empty list lazily.
     */
    private List<GoodImage> goodImages;

    private List<GoodImage> goodCopyImages;

    /**
     * After fromJson it holds either SkuItem or ColorSizeSku entries, never both; check skuMode
     * before casting an entry.
     */
    private ArrayList<SkuEntry> skuItems = new ArrayList<>();

    private int classificationId;

    private String classFullName;

    private boolean pcGood;

    /**
     * Raw flag; isPcEdit treats only the value 1 as true.
     */
    private int pcEdit = 0;
    private int classificationSku = 0;
    //商品属于的标签id
    private String goodShopTypeIds;

    /**
     * Every tag from shopTypeList, in array order; selectedShopTypes holds the subset whose goodId
     * matches this good.
     */
    private ArrayList<ShopType> shopTypes = new ArrayList<>();

    private ArrayList<ShopType> selectedShopTypes = new ArrayList<>();

    private ArrayList<DeliveryOption> deliveryOptions = new ArrayList<>();

    /**
     * Id of the selected delivery option; 0 matches the custom-fee option that fromJson puts at
     * the head of deliveryOptions.
     */
    private int deliveryId;

    /**
     * fromJson fills it from the good's purchaseQuantity key.
     */
    private int pickUpMode;

    private int preferentialPolicy;

    //物流方式说明信息
    private String expressInfo;
    private String pickUpInfo;
    private String shopDeliveryInfo;

    public int getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(int deliveryId) {
        this.deliveryId = deliveryId;
    }

    public ArrayList<DeliveryOption> getDeliveryOptions() {
        return deliveryOptions;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodContent() {
        return goodContent;
    }

    public void setGoodContent(String goodContent) {
        this.goodContent = goodContent;
    }

    public int getSkuMode() {
        return skuMode;
    }

    public void setSkuMode(int skuMode) {
        this.skuMode = skuMode;
    }

    /**
     * Never returns null: a null list, including one passed to setGoodImages, is replaced by a new
     * empty list when read.
     */
    public List<GoodImage> getGoodImages() {
        if (goodImages == null) {
            goodImages = new ArrayList<>();
        }
        return goodImages;
    }

    public List<GoodImage> getGoodCopyImages() {
        if (goodCopyImages == null) {
            goodCopyImages = new ArrayList<>();
        }
        return goodCopyImages;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public ArrayList<SkuEntry> getSkuItems() {
        return skuItems;
    }

    public int getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(int classificationId) {
        this.classificationId = classificationId;
    }

    public String getClassFullName() {
        return classFullName;
    }

    public void setClassFullName(String classFullName) {
        this.classFullName = classFullName;
    }

    public boolean isPcGood() {
        return pcGood;
    }

    public void setPcGood(boolean pcGood) {
        this.pcGood = pcGood;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String no) {
        this.mainImage = no;
    }

    public int getPickUpMode() {
        return pickUpMode;
    }

    public void setPickUpMode(int pickUpMode) {
        this.pickUpMode = pickUpMode;
    }

    /**
     * Only 1 reads as true; for example, 2 gives false.
     */
    public boolean isPcEdit() {
        return pcEdit == 1;
    }

    public void setPcEdit(int pcEdit) {
        this.pcEdit = pcEdit;
    }

    public int getPreferentialPolicy() {
        return preferentialPolicy;
    }

    public void setPreferentialPolicy(int preferentialPolicy) {
        this.preferentialPolicy = preferentialPolicy;
    }

    public ArrayList<ShopType> getShopTypes() {
        return shopTypes;
    }

    public String getGoodShopTypeIds() {
        return goodShopTypeIds;
    }

    public void setGoodShopTypeIds(String goodShopTypeIds) {
        this.goodShopTypeIds = goodShopTypeIds;
    }

    public ArrayList<ShopType> getSelectedShopTypes() {
        return selectedShopTypes;
    }

    public int getLogisticsMode() {
        return logisticsMode;
    }

    public void setLogisticsMode(int logisticsMode) {
        this.logisticsMode = logisticsMode;
    }

    public Long getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(Long marketPrice) {
        this.marketPrice = marketPrice;
    }

    public Long getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(Long salesPrice) {
        this.salesPrice = salesPrice;
    }

    public Long getPostFee() {
        return postFee;
    }

    public void setPostFee(Long postFee) {
        this.postFee = postFee;
    }

    public Integer getInventory() {
        return inventory;
    }

    public void setInventory(Integer inventory) {
        this.inventory = inventory;
    }

    public long getDefaultSkuId() {
        return defaultSkuId;
    }

    public void setDefaultSkuId(long defaultSkuId) {
        this.defaultSkuId = defaultSkuId;
    }

    /**
     * Replaces the list outright, so getSelectedShopTypes returns whatever was given here,
     * including null.
     */
    public void setSelectedShopTypes(ArrayList<ShopType> selectedShopTypes) {
        this.selectedShopTypes = selectedShopTypes;
    }

    public void setGoodImages(List<GoodImage> goodImages) {
        this.goodImages = goodImages;
    }

    public void setGoodCopyImages(List<GoodImage> goodCopyImages) {
        this.goodCopyImages = goodCopyImages;
    }

    public String getExpressInfo() {
        return expressInfo;
    }

    public void setExpressInfo(String expressInfo) {
        this.expressInfo = expressInfo;
    }

    public String getPickUpInfo() {
        return pickUpInfo;
    }

    public void setPickUpInfo(String pickUpInfo) {
        this.pickUpInfo = pickUpInfo;
    }

    public String getShopDeliveryInfo() {
        return shopDeliveryInfo;
    }

    public void setShopDeliveryInfo(String shopDeliveryInfo) {
        this.shopDeliveryInfo = shopDeliveryInfo;
    }

    public void setClassificationSku(int classificationSku) {
        this.classificationSku = classificationSku;
    }

    /**
     * Each step below writes straight into the new object, and the object is only returned when
     * "good" exists.
     */
    public static GoodsDetail fromJson(@NonNull JSONObject productJson) {
        GoodsDetail detail = new GoodsDetail();

        // These top-level values are read before the good check, so they are lost whenever the
        // method returns null.
        int flagClassificationSku = productJson.optInt("isClassificationSku");

        detail.setClassificationSku(flagClassificationSku);

        JSONObject classificationInfo = productJson.optJSONObject("classification");
        if (classificationInfo != null) {
            int classificationId = classificationInfo.optInt("id");
            detail.setClassificationId(classificationId);
        }

        // Everything below needs the good object; without it, control goes to the final return
        // null.
        JSONObject good = productJson.optJSONObject("good");
        if (good != null) {

            detail.setPcEdit(good.optInt("isPcEdit"));

            // mainImage receives the good's "no" value.
            detail.setMainImage(good.optString("no"));

            detail.setPickUpMode(good.optInt("purchaseQuantity"));

            // 商品描述
            detail.setGoodContent(good.optString("goodContent", ""));

            // 总库存
            detail.setInventory(good.optInt("inventory"));

            detail.setShopNo(good.optString("shopNo", ""));

            // 宝贝原价
            detail.setMarketPrice(Long.valueOf(good.optLong("marketPrice", 0)));

            // 宝贝现价
            detail.setSalesPrice(Long.valueOf(good.optLong("salesPrice", 0)));

            // 宝贝名称
            detail.setGoodName(good.optString("name", ""));

            // 宝贝url路径
            detail.setPath(good.optString("path", ""));

            // 运费
            detail.setPostFee(Long.valueOf(good.optLong("postFee", 0)));

            // 物流方式
            detail.setLogisticsMode(good.optInt("logisticsMode", 2));

            // 商品促销
            detail.setPreferentialPolicy(good.optInt("preferentialPolicy", 0));

            // 商品id
            detail.setGoodId(good.optString("id"));

            // 是否是pc版编辑的商品
            detail.setPcGood(good.optInt("isPcGood") == 1);

            // Read from the top level, not from good; a missing or empty value becomes the
            // placeholder 请选择.
            String classFullName = productJson.optString("classFullName", "");
            detail.setClassFullName(TextUtils.isEmpty(classFullName) ? "请选择" : classFullName);

            //物流方式说明信息
            JSONObject deliveryWayVo = productJson.optJSONObject("deliveryWayVo");
            // Missing keys give empty strings through optString; without deliveryWayVo the three
            // fields stay null.
            if (deliveryWayVo != null) {
                detail.setExpressInfo(deliveryWayVo.optString("express"));
                detail.setPickUpInfo(deliveryWayVo.optString("pickUp"));
                detail.setShopDeliveryInfo(deliveryWayVo.optString("shopDelivery"));
            }

            // Each entry is cast to JSONObject, so the array is expected to hold objects. The list
            // is set even when it is empty, so goodImages is never null after fromJson.
            JSONArray goodImages = productJson.optJSONArray("goodImgs");
            List<GoodImage> goodList = new ArrayList<>();
            if (goodImages != null) {
                for (int i = 0; i < goodImages.length(); i++) {
                    JSONObject object = (JSONObject) goodImages.opt(i);
                    GoodImage myGood = new GoodImage();
                    myGood.url = ServerConfig.toResourceUrl(object.optString("url"));
                    myGood.id = object.optLong("id");
                    goodList.add(myGood);
                }
            }
            detail.setGoodImages(goodList);

            // Handled the same way as goodImgs, but into the separate copy list.
            JSONArray goodCopyImgs = productJson.optJSONArray("goodCopyImgs");
            List<GoodImage> goodCopyList = new ArrayList<>();
            if (goodCopyImgs != null) {
                for (int i = 0; i < goodCopyImgs.length(); i++) {
                    JSONObject object = (JSONObject) goodCopyImgs.opt(i);
                    GoodImage copyImage = new GoodImage();
                    copyImage.url = ServerConfig.toResourceUrl(object.optString("url"));
                    copyImage.id = object.optLong("id");
                    goodCopyList.add(copyImage);
                }
            }
            detail.setGoodCopyImages(goodCopyList);

            JSONArray skuItemArray;
            // optString yields an empty string when itemJson is missing, and new JSONArray("")
            // throws, so a missing or malformed itemJson falls through to the goodSkus branch. A
            // valid "[]" instead selects skuMode 1 with no entries.
            String jsonString = productJson.optString("itemJson");
            try {
                skuItemArray = new JSONArray(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                skuItemArray = null;
            }
            // Clears the list so that only entries from one of the two branches remain.
            detail.getSkuItems().clear();
            if (skuItemArray != null) {
                detail.setSkuMode(1);
                for (int i = 0; i < skuItemArray.length(); i++) {
                    JSONObject object = (JSONObject) skuItemArray.opt(i);
                    ColorSizeSku sku = new ColorSizeSku();
                    sku.colorName = object.optString("colorName", "");
                    sku.sizeName = object.optString("sizeName", "");
                    sku.skuId = object.optString("skuId", "");
                    sku.picturePath = object.optString("picturePath", "");
                    // Price and stock stay strings here; ColorSizeSku.getPrice parses the price
                    // only when asked.
                    sku.priceYuan = object.optString("priceYuan", "0");
                    sku.stock = object.optString("stock", "0");
                    sku.barCode = object.optString("barCode", "");
                    detail.getSkuItems().add(sku);
                }
            } else {
                detail.setSkuMode(0);
                // goodSkus is only consulted when itemJson did not parse as an array.
                JSONArray skuArray = productJson.optJSONArray("goodSkus");

                if (null != skuArray) {
                    for (int i = 0; i < skuArray.length(); i++) {
                        JSONObject object = (JSONObject) skuArray.opt(i);
                        SkuItem skuItem = new SkuItem();
                        skuItem.id = object.optLong("id", 0);
                        skuItem.goodId = object.optString("goodId", "");
                        skuItem.skuProperties = object.optString("skuPropertiesName", "");
                        skuItem.salesPrice = object.optLong("salesPrice");
                        skuItem.stock = object.optInt("stock");
                        // Entries with an empty skuPropertiesName are left out of the list, but
                        // they still count for the i == 0 defaults below.
                        if (!TextUtils.isEmpty(skuItem.skuProperties)) {
                            detail.getSkuItems().add(skuItem);
                        }

                        // The first entry overrides the good-level salesPrice and inventory and
                        // sets defaultSkuId. For example, goodSkus [{id 5, salesPrice 990, stock
                        // 3}] yields salesPrice 990, inventory 3 and defaultSkuId 5, whatever good
                        // held.
                        if (i == 0) {
                            detail.setSalesPrice(skuItem.salesPrice);
                            detail.setInventory(skuItem.stock);
                            detail.setDefaultSkuId(skuItem.id);
                        }
                    }
                }
            }

            // Every tag goes to shopTypes. Tags whose goodId equals this good's id also go to
            // selectedShopTypes, and their ids are joined with commas; matching ids 3 and 7, for
            // example, give "3,7". Without shopTypeList, goodShopTypeIds stays null.
            JSONArray shopTypes = productJson.optJSONArray("shopTypeList");
            if (shopTypes != null) {
                StringBuilder shopTypeIdsBuilder = new StringBuilder("");
                for (int i = 0; i < shopTypes.length(); i++) {
                    JSONObject object = (JSONObject) shopTypes.opt(i);
                    ShopType shopType = new ShopType();
                    shopType.id = object.optLong("id");
                    shopType.name = object.optString("name");
                    shopType.count = object.optInt("count");
                    // optString returns an empty string for a missing goodId, so a tag without
                    // goodId matches only when the good's own id is empty too.
                    if (object.optString("goodId").equals(detail.getGoodId())) {
                        if (shopTypeIdsBuilder.length() == 0) {
                            shopTypeIdsBuilder.append(shopType.id);
                        } else {
                            shopTypeIdsBuilder.append("," + shopType.id);
                        }
                        detail.getSelectedShopTypes().add(shopType);
                    }
                    detail.getShopTypes().add(shopType);
                }
                detail.setGoodShopTypeIds(shopTypeIdsBuilder.toString());
            }


            // 设置选择的运费模板
            int selectedTemplate = productJson.optInt("deliveryId");
            // Server templates are appended in array order.
            JSONArray dtoList = productJson.optJSONArray("dtoList");
            if (dtoList != null) {
                for (int i = 0; i < dtoList.length(); i++) {
                    JSONObject object = dtoList.optJSONObject(i);
                    DeliveryOption option = new DeliveryOption();
                    option.id = object.optInt("id");
                    option.name = object.optString("name");
                    detail.getDeliveryOptions().add(option);
                }
            }
            // 添加自定义运费
            DeliveryOption option = new DeliveryOption();
            // Id 0 marks the custom-fee entry. Inserting it at index 0 puts it ahead of every
            // server template, and it is added even when dtoList is absent.
            option.id = 0;
            option.name = "自定义运费";
            detail.getDeliveryOptions().add(0, option);

            // A missing deliveryId reads as 0, which selects the custom-fee entry.
            detail.setDeliveryId(selectedTemplate);

            return detail;
        }

        // Reached only when good is absent; callers must handle the null.
        return null;
    }

    /**
     * One choosable delivery-fee template; id 0 is the custom-fee entry that fromJson adds.
     */
    public static class DeliveryOption implements Serializable {
        public int id;
        public String name;
    }

    /**
     * Marker type that lets skuItems hold both SKU shapes in one list.
     */
    public interface SkuEntry extends Serializable {

    }

    /**
     * SKU read from goodSkus; fromJson boxes id and salesPrice from optLong and stock from optInt,
     * so they are non-null on entries it builds.
     */
    public static class SkuItem implements SkuEntry {
        public Long id;
        public String goodId;
        public String skuProperties;
        public Long salesPrice;
        public Integer stock;
    }

    /**
     * SKU read from itemJson; every field keeps the JSON string as it is, with "" or "0" as
     * defaults.
     */
    public static class ColorSizeSku implements SkuEntry {
        public String colorName;
        public String sizeName;
        public String skuId;
        public String priceYuan;
        public String stock;
        public String barCode;
        public String picturePath;

        /**
         * Returns the parsed priceYuan, or 0 after printing the stack trace when parsing fails:
         * "12.5" gives 12.5f, while "abc" or null gives 0.
         */
        public float getPrice() {
            float price = 0;
            try {
                price = Float.valueOf(priceYuan);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return price;
        }
    }

    /**
     * One product image; fromJson runs its url through ServerConfig.toResourceUrl before storing
     * it.
     */
    public static class GoodImage implements Serializable {
        public String url;
        public long id;

        public long getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Store tag with its id, name and the count read from JSON.
     */
    public static class ShopType implements Serializable {
        public Long id;
        public String name;
        public int count;
    }
}
