/*
 * Serializable holder for one product's details, with many scalar fields behind getters and
 * setters, two raw Gson JSON trees and a typed list of SpecificationBean. It defines no toString,
 * equals or hashCode, so printing it shows only the class name and hash, and two instances with
 * equal fields are not equal.
 */
package com.obdero.ebk.entity;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailBean implements Serializable {

    private String name;
    private int id;
    private String parameters;
    private String description;
    /**
     * status, isNew, isFreePost, isHotSale and isCollected are ints rather than booleans, so flags
     * are compared by value and read 0 until set.
     */
    private int status;
    /**
     * Prices are doubles while expressPrice is an int, so adding expressPrice to realPrice widens
     * it to double; for example, 2 + 19.5 gives 21.5.
     */
    private double originalPrice;
    private int saleNum;
    /**
     * storeNum, collectNum and collectId are boxed Integers and may be null, unlike int counts
     * such as saleNum, which read 0 until set.
     */
    private Integer storeNum;
    /**
     * images and mainImage are separate Strings; the bean neither splits images nor derives
     * mainImage from it.
     */
    private String images;
    private int expressPrice;
    private int isNew;
    private int isFreePost;
    private String brand;
    private String suitAge;
    private int isHotSale;
    private String typeNum;
    private int isCollected;
    private String productNum;
    private double realPrice;
    /**
     * createTime is held as a long; the bean applies no unit or time zone to it.
     */
    private long createTime;
    private Integer collectNum;
    private Integer collectId;
    private String mainImage;


    public Integer getCollectId() {
        return collectId;
    }

    public void setCollectId(Integer collectId) {
        this.collectId = collectId;
    }

    /**
     * specifications is kept as an untyped Gson JsonElement, so its shape is not checked here;
     * readers must test isJsonArray, isJsonObject or isJsonNull before converting it.
     */
    private JsonElement specifications;

    public JsonElement getSpecifications() {
        return specifications;
    }

    public void setSpecifications(JsonElement specifications) {
        this.specifications = specifications;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Integer getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(Integer storeNum) {
        this.storeNum = storeNum;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(int expressPrice) {
        this.expressPrice = expressPrice;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsFreePost() {
        return isFreePost;
    }

    public void setIsFreePost(int isFreePost) {
        this.isFreePost = isFreePost;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSuitAge() {
        return suitAge;
    }

    public void setSuitAge(String suitAge) {
        this.suitAge = suitAge;
    }

    public int getIsHotSale() {
        return isHotSale;
    }

    public void setIsHotSale(int isHotSale) {
        this.isHotSale = isHotSale;
    }

    public String getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(String typeNum) {
        this.typeNum = typeNum;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Integer getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(Integer collectNum) {
        this.collectNum = collectNum;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public JsonElement getProductParameters() {
        return productParameters;
    }

    public void setProductParameters(JsonElement productParameters) {
        this.productParameters = productParameters;
    }

    /**
     * productParameters is also raw JSON, while specificationGroup is a typed list; the two are
     * independent and neither is built from the other.
     */
    private JsonElement productParameters;
    private List<SpecificationBean> specificationGroup;

    public void setSpecificationGroup(List<SpecificationBean> specificationGroup) {
        this.specificationGroup = specificationGroup;
    }

    public List<SpecificationBean> getSpecificationGroup() {
        // Returns the stored list reference, null until set, so edits made through it change this
        // bean.
        return specificationGroup;
    }
}
