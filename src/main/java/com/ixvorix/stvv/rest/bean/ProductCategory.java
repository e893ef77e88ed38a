package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product category with its products.
 */

public class ProductCategory {

    private int id = 0;
    private String name = null;
    private String image = null;
    private ArrayList<Product> products = new ArrayList<Product>();

    /**
     * Empty constructor for building a category by hand; id is 0, name and image are null, and
     * products is an empty list.
     */
    public ProductCategory(){

    }

    /**
     * Constructor of a ProductCategory.
     *
     * @param jsonObj The JSON Object that holds the category data.
     */
    public ProductCategory(JSONObject jsonObj){
        // Try to extract data
        try {
            // id is read as a string and parsed; a non-numeric value throws NumberFormatException,
            // which the generic catch below logs, leaving every field at its default.
            setId(Integer.parseInt(jsonObj.getString("id")));
            setName(jsonObj.getString("Description"));
            setImage(jsonObj.getString("imageUrl"));
            // Try to add products from category
            if(jsonObj.has("products")) {
                JSONArray prodArray = jsonObj.getJSONArray("products");
                for(int i=0; i<prodArray.length(); i++) {
                    // Each product is parsed in its own try, so one bad entry is logged and
                    // skipped while the rest are still added.
                    try {
                        products.add(new Product((JSONObject)prodArray.get(i)));
                    }
                    catch(JSONException e){
                        Log.e("SCWesterlo", "ProductCategory: " + e.getMessage());
                    }
                }
            }
        }
        // JSONException in connection with parsing categories of products
        catch(JSONException e) {
            Log.e("SCWesterlo", "ProductCategory: " + e.getMessage());
        }
        // Exception in connection with parsing categories of products
        catch(Exception e) {
            Log.e("SCWesterlo", "ProductCategory: " + e.getMessage());
        }
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }
}
