/*
 * Drives a goods list screen: it fetches the filter attributes of one category, collects the
 * attribute values the user picks, and loads paged goods for that category with the chosen order
 * and filters. The category id must be set before either request is sent. The order, page and
 * filter setters only change what the next searchGoods call sends. Page 1 rebuilds the goods list,
 * later pages extend it, and each result goes to the activity through setData.
 */
package com.obdero.ebk.presenter;

import android.util.Log;
import android.util.Pair;

import com.obdero.ebk.activity.GoodsListActivity;
import com.obdero.ebk.adapter.AttributeBean;
import com.obdero.ebk.entity.GoodsBean;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GoodsListPresenter {


    private GoodsListActivity mView;
    private List<GoodsBean> mGoodsBeans;
    public static final String TAG = "GoodsListPresenter";
    /**
     * Pages start at 1, and page 1 is what makes searchGoods start a fresh list.
     */
    private int mCurrentPage = 1;
    private int mCategoryId;
    private List<AttributeBean> mAttributes;
    /**
     * Null means no attribute filter is sent; otherwise it holds the array text built from mPairs
     * by setAttributeValue.
     */
    private StringBuffer mAttributeValue;

    /**
     * 0 means no order parameter is sent.
     */
    private int mOrder;
    /**
     * Chosen attribute values keyed by attribute id in first; addPair keeps only the latest pair
     * per id.
     */
    private List<Pair<Integer,String>> mPairs;

    public GoodsListPresenter(GoodsListActivity view) {
        this.mView = view;
        mPairs = new ArrayList<>();
        mOrder = 0;
    }

    public void getGoodAttributes(){
        Post.with(mView).url("http://mall-server.example:8100/rest/merchantProductApi/category/attribute")
                .put("categoryId",mCategoryId+"")
                .go(new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement jsonElement) {
                // Kept for getAttributes, which returns an empty list until this answer arrives.
                mAttributes = new Gson().fromJson(jsonElement,new TypeToken<List<AttributeBean>>(){}.getType());
            }
        });
    }



    public void searchGoods() {

        // Optional parameters are added only when set, so the server gets no order or
        // attributeValue while they are at their defaults.
        Post post = Post.with(mView)
                .put("categoryId",mCategoryId+"")
                .put("currentPage",mCurrentPage+"");
        if(mOrder!=0){
            post.put("order",mOrder+"");
        }
        if(mAttributeValue!=null){
            post.put("attributeValue",mAttributeValue.toString());
            Log.d(TAG, "attributeValue: "+mAttributeValue.toString());
            Log.d(TAG, "categoryId: "+mCategoryId);
        }
        post.url("http://mall-server.example:8100/rest/merchantProductApi/list")
                .go(mView.getRefreshLayout(),new Post.goInterface2() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        // The list view is shown before the size check, so it appears even when
                        // the page is empty.
                        mView.showRecycl();
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        if (jsonArray.size() > 0) {
                            // Page 1 starts a new list, and later pages append to the list kept
                            // from earlier answers.
                            if (mCurrentPage == 1) mGoodsBeans = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                GoodsBean goodsBean = new Gson().fromJson(jsonArray.get(i), GoodsBean.class);
                                mGoodsBeans.add(goodsBean);
                            }
                            mView.setData(mGoodsBeans);
                            //只有下啦加载的时候，才会向下推移
                            if (mView.getRefreshLayout().isLoadingMore()) mCurrentPage++;
                        }
                    }

                    @Override
                    public void onNothing() {
                        // An empty answer shows the empty state only on the first page; on later
                        // pages the goods already loaded stay in place.
                        if(mCurrentPage == 1) mView.showNil();
                    }
                });
    }
    public List<AttributeBean> getAttributes(){
        if(mAttributes!= null){
            return mAttributes;
        }else {
            return new ArrayList<>();
        }
    }

    /**
     * Builds text such as ["3,red","5,large"] from the pairs (3,red) and (5,large), with a comma
     * only between items. With no pairs the filter goes back to null. It then starts a refresh on
     * the activity's refresh layout.
     */
    public void  setAttributeValue(){
        if(mPairs.size() != 0){
            mAttributeValue = new StringBuffer("[");
            for (int i = 0; i < mPairs.size(); i++) {
                if(i == mPairs.size()-1){
                    mAttributeValue.append('"').append(mPairs.get(i).first).append(',').append(mPairs.get(i).second).append('"');
                }else {
                    mAttributeValue.append('"').append(mPairs.get(i).first).append(',').append(mPairs.get(i).second).append('"').append(',');
                }
            }
            mAttributeValue.append("]");
        }else mAttributeValue = null;

        mView.getRefreshLayout().beginRefreshing();
    }
    /**
     * Removes any pair whose key equals the new pair's key, where a null key matches only null,
     * and then appends the new pair. Picking an attribute again therefore replaces its value and
     * moves it to the end.
     */
    public void addPair(Pair<Integer,String> pair){

        for (int i = 0; i < mPairs.size(); i++) {
            Integer existing = mPairs.get(i).first;
            if(pair.first == null ? existing == null : pair.first.equals(existing)){
                mPairs.remove(i);
            }
        }
        mPairs.add(pair);
    }
    public void setCategoryId(int categoryId){
        mCategoryId = categoryId;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    public void setOrder(int order) {
        mOrder = order;
        // A new order restarts paging, so the next search rebuilds the list from page 1.
        mCurrentPage = 1;
    }

    public void clearAttributeValue() {
        mAttributeValue =null;
        mPairs.clear();
        // The attribute list is requested again and replaces mAttributes when the answer arrives;
        // the page number is left as it is.
        getGoodAttributes();
    }
}
