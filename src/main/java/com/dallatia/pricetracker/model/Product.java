/*
 * Holds one tracked product as greenDAO stores it in the PRODUCT table, with id as the row key and
 * asin kept unique. Apart from getUrl, the methods only get and set fields; getUrl builds the
 * product page address from region and asin.
 */
package com.dallatia.pricetracker.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

import java.util.Date;

/**
 * A tracked product. Prices are decimal strings as the fetcher writes them, and region is
 * Region.toString().
 */
@Entity
public class Product {

    @Id
    private Long id;
    /**
     * Storing a second product with the same ASIN fails instead of adding a copy.
     */
    @Unique
    private String asin;
    private String name;
    private String currentPrice;
    private String desiredPrice;
    private String imageUrl;
    private String region;
    /**
     * Null until set; stored as milliseconds.
     */
    private Date lastUpdate;
    /**
     * Primitive flags default to false on a new object and map to NOT NULL columns.
     */
    private boolean active;
    private boolean available;

    /**
     * The product page on the region's domain, made the way HttpProductFetcher makes it.
     */
    public String getUrl() {
        // The region string is parsed back with Region.fromString, so it must be a value that
        // method accepts; the asin is appended as is, so asin B000000001 gives the path
        // /dp/B000000001.
        return "https://www.amazon." + Region.fromString(region).domainExtension() + "/dp/" + asin;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getDesiredPrice() {
        return desiredPrice;
    }

    public void setDesiredPrice(String desiredPrice) {
        this.desiredPrice = desiredPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
