package com.dallatia.pricetracker.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

import java.util.Date;

/**
 * One price of a product at a date, a row of its price history.
 */
@Entity
public class Price {

    @Id
    private Long id;
    private Date date;
    private String price;
    private Long productId;

    @ToOne(joinProperty = "productId")
    private Product product;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    /**
     * Links this price to the product; the product must be stored first so that its id is set.
     */
    public void setProduct(Product product) {
        this.product = product;
        productId = product == null ? null : product.getId();
    }
}
