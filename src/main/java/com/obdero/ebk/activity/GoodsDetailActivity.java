/*
 * Shows one product's detail page and lets the user collect it, share it, add it to the cart or
 * buy it at once. onCreate reads the product from the Intent and posts for its detail. The
 * response fills the header, image carousel and HTML description, then starts a separate comment
 * request. Two windows share the parsed GoodsDetailBean: the cart/buy popup and the parameters
 * popup. In the cart/buy popup, the chosen spec options are joined into a key string and matched
 * against the product's spec groups to get the price, stock and product id. The add-to-cart and
 * buy actions use that result.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.adapter.GoodsColorAdapter;
import com.obdero.ebk.adapter.MaterialCommentAdapter;
import com.obdero.ebk.entity.CollectBean;
import com.obdero.ebk.entity.Comment;
import com.obdero.ebk.entity.GoodComment;
import com.obdero.ebk.entity.GoodParamBean;
import com.obdero.ebk.entity.GoodsBean;
import com.obdero.ebk.entity.GoodsColorAttributes;
import com.obdero.ebk.entity.GoodsDetailBean;
import com.obdero.ebk.entity.OrderDetailBean;
import com.obdero.ebk.entity.OrdersDetailBean;
import com.obdero.ebk.entity.SpecificationBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ShareUtils;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.AmountView;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.MyGridView;
import com.obdero.ebk.view.SimplePopupWindow;
import com.obdero.ebk.view.searchview.Search_Listview;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * All server calls go through the Post builder. Views that need the detail data check
 * mGoodsDetailBean for null, because it stays null until the detail response arrives.
 */
public class GoodsDetailActivity extends EbkBaseActivity implements View.OnClickListener {
    public static final String TAG = "GoodsDetailActivity";
    private Search_Listview lv_evaluate;
    private Search_Listview lv_images_desc;
    private ImageView mImageView;
    private ImageView iv_collect;
    private ImageView iv_share;
    private Button btn_more_evaluate;
    private WebView describe;
    private ViewPager mViewPager;
    private ImageView iv_back;
    private LinearLayout idecators;
    /**
     * Purchase quantity, starting at 1. The amount view's listener updates it, and the confirm
     * button reads it again. It is read by geSpecication, addShopCar and submitOrder, so they all
     * use the same count.
     */
    private int mGoodsAmount = 1;

    private MaterialCommentAdapter mAdapter;
    private TextView tv_title;
    private TextView tv_goods_name;
    private TextView tv_UPS_price;
    private TextView tv_real_price;
    private TextView tv_orgin_price;
    private TextView reply_num;
    private TextView tv_is_latest;
    private TextView tv_allow_return;
    private TextView tv_free_post;
    private TextView tv_goods_params;
    private TextView tv_no_evaluate;
    private LinearLayout tv_customer;
    private TextView tv_add_car;
    private TextView tv_buy;
    private LinearLayout ll_more_evaluate;
    /**
     * Holds the isCollected flag copied from the detail, not the id of a collect record. That id
     * lives in mGoodsDetailBean.getCollectId().
     */
    private int collectID = -1;
    /**
     * Parsed detail response. Null until loadData's callback runs. Every popup and the collect
     * toggle read it, and addCollect and delCollect change its collect fields in place.
     */
    private GoodsDetailBean mGoodsDetailBean;
    /**
     * Summary product passed in under the "Product" extra. Its productId drives the detail
     * request, and its name, image and prices fill the cart popup header.
     */
    private GoodsBean bean;
    /**
     * Mode of the cart popup: 1 means add to cart and 2 means buy now. It is set just before the
     * popup opens and read both when the popup is built (button label) and when confirm is
     * pressed.
     */
    private int mType = 1;
    private PopupWindow mShopCarPopuWindow;
    private OrdersDetailBean mParam;
    /**
     * Key of the currently chosen spec options, such as "color:red_size:L". It is replaced with a
     * fresh builder on every rebuild, so the confirm handler, which reads this field, always sees
     * the latest selection.
     */
    private StringBuilder specificationGroup = new StringBuilder();
    /**
     * Order line matching the current spec selection. Rebuilt together with specificationGroup
     * whenever an option is picked.
     */
    private OrdersDetailBean submitOrderDetailBean = null;
    /**
     * Result callback passed only to the Weibo share in showSharePopupWindow. Only that path
     * reports success, failure or cancel with a toast.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            showToastShort("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            showToastShort("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            showToastShort("分享取消");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
        bean = (GoodsBean) getIntent().getSerializableExtra("Product");
        initView();
        loadData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("产品详情");

        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_real_price = (TextView) findViewById(R.id.tv_real_price);
        tv_orgin_price = (TextView) findViewById(R.id.tv_orgin_price);
        tv_UPS_price = (TextView) findViewById(R.id.tv_UPS_price);
        reply_num = (TextView) findViewById(R.id.reply_num);
        tv_is_latest = (TextView) findViewById(R.id.tv_is_latest);
        tv_allow_return = (TextView) findViewById(R.id.tv_allow_return);
        tv_free_post = (TextView) findViewById(R.id.tv_free_post);
        tv_goods_params = (TextView) findViewById(R.id.tv_goods_params);
        tv_no_evaluate = (TextView) findViewById(R.id.tv_no_evaluate);
        describe = (WebView) findViewById(R.id.describe_webview);
        tv_customer = (LinearLayout) findViewById(R.id.tv_customer);
        tv_add_car = (TextView) findViewById(R.id.tv_add_car);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        lv_evaluate = (Search_Listview) findViewById(R.id.lv_evaluate);
        lv_images_desc = (Search_Listview) findViewById(R.id.lv_images_desc);
        ll_more_evaluate = (LinearLayout) findViewById(R.id.ll_more_evaluate);
        mViewPager = (ViewPager) findViewById(R.id.ViewPager);
        idecators = (LinearLayout) findViewById(R.id.viewpager_indicator);
        btn_more_evaluate = (Button) findViewById(R.id.btn_more_evaluate);

        tv_goods_params.setOnClickListener(this);
        tv_customer.setOnClickListener(this);
        tv_add_car.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_more_evaluate.setOnClickListener(this);
    }

    /**
     * The collect, buy and add-to-cart actions are wrapped in callbacks handed to
     * UserUtil.checkLogin rather than run inline.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collect:
                // Collect is ignored until the detail has loaded, because the toggle needs
                // isCollected and, for removal, the collect record id.
                if (mGoodsDetailBean == null) {
                    break;
                }
                UserUtil.checkLogin(this, () -> {
                    // A flag of 1 means already collected, so the click removes the collect
                    // record; any other value adds one.
                    if (mGoodsDetailBean.getIsCollected() == 1) {
                        delCollect();
                    } else {
                        addCollect();
                    }
                });
                break;
            case R.id.iv_share:
                showSharePopupWindow();
                break;
            case R.id.tv_buy:
                UserUtil.checkLogin(this, () -> {
                    // mType is set inside the callback just before the popup opens, so the popup
                    // label and confirm branch follow the button that was pressed.
                    mType = 2;
                    showShopCarPopu();
                });
                break;
            case R.id.tv_goods_params:
                showGoodParametersWindow();
                break;
            case R.id.tv_customer:
                // A loading indicator is shown before the customer chat view opens, and is passed
                // into that call along with the chat label.
                LoadingView loadingView = new LoadingView(this);
                loadingView.show();
                BaseUtils.getInstance().showClientChatView(mContext, "商城客服", loadingView);
                break;
            case R.id.tv_add_car:
                UserUtil.checkLogin(this, () -> {
                    mType = 1;
                    showShopCarPopu();
                });
                break;
            case R.id.ll_dismiss:
                mShopCarPopuWindow.dismiss();
                break;
            case R.id.close:
                mShopCarPopuWindow.dismiss();
                break;
        }
    }

    /**
     * Requests the product detail for bean's productId. On success it stores the parsed bean,
     * updates the collect icon, fills the page, then loads comments. Comments are requested only
     * after the detail arrives, because they need its id.
     */
    private void loadData() {
        LoadingView loadingView = new LoadingView(this);
        loadingView.show();
        Log.d(TAG, "productId: " + bean.getProductId());
        Post post = Post.with(this)
                .put("productId", bean.getProductId() + "")
                .putToken()
                .url("http://shop.example:8100/rest/merchantProductApi/detail");
        // the user id is only sent when someone is logged in
        if (!BaseUtils.getInstance().getSpInstance(mContext, "longs").getString("userid", "").equals("")) {
            post
                    .putUserId();
        }
        post.go(loadingView, new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement je) {
                Log.d("GoodsDetailActivity", "getJsonElement: " + je.toString());
                // The whole response element is mapped onto GoodsDetailBean. Every later popup
                // works from this object.
                mGoodsDetailBean = new Gson().fromJson(je, GoodsDetailBean.class);
                collectID = mGoodsDetailBean.getIsCollected();
                // Any positive flag shows the filled collect icon. Otherwise the layout's default
                // icon stays.
                if (collectID > 0) {
                    iv_collect.setImageResource(R.drawable.evaluate_pre);
                }
                Log.d(TAG, "getJsonElement: " + mGoodsDetailBean.getIsCollected());
                setData(mGoodsDetailBean);
                getCommentList();
            }
        });
    }

    /**
     * Fills the static part of the page. The new and free-post tags are only ever made visible
     * here, so they keep their layout visibility unless the flag is 1.
     */
    private void setData(GoodsDetailBean bean) {
        tv_goods_name.setText(bean.getName());
        tv_real_price.setText("￥" + bean.getRealPrice());
        // The strike-through flag marks the original price as crossed out next to the real price.
        // The anti-alias flag is OR-ed in so the text stays smooth.
        tv_orgin_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_orgin_price.setText("￥" + bean.getOriginalPrice());
        tv_UPS_price.setText("快递:" + bean.getExpressPrice());
        if (bean.getIsNew() == 1) {
            tv_is_latest.setVisibility(View.VISIBLE);
        }
        if (bean.getIsFreePost() == 1) {
            tv_free_post.setVisibility(View.VISIBLE);
        }
        collectID = bean.getIsCollected();
        Log.d(TAG, "bean.getIsCollected(): " + bean.getIsCollected());
        // The images field is a comma-separated list of URLs, one carousel page and one indicator
        // dot per entry. For example, "a.jpg,b.jpg,c.jpg" gives three pages and three dots.
        final String[] imagesArr = bean.getImages().split(",");
        // The dot size of 8dp and left margin of 6dp are converted to pixels for the current
        // screen density.
        int size = SreenUtil.dip2px(GoodsDetailActivity.this, 8);
        int margin = SreenUtil.dip2px(GoodsDetailActivity.this, 6);
        // Each page is a full-size ImageView loaded by Glide. The view itself is the key object,
        // which is why isViewFromObject compares by identity and destroyItem removes it straight
        // from the container.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imagesArr.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GoodsDetailActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                Glide.with(GoodsDetailActivity.this).load(imagesArr[position]).centerCrop().into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        for (String anImagesArr : imagesArr) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, 0, 0);
            imageView.setLayoutParams(params);
            // Only the first dot added to an empty indicator row starts as selected, matching page
            // 0 shown first.
            imageView.setBackgroundResource(idecators.getChildCount() == 0 ? R.drawable.guide_dot_select : R.drawable.guide_dot_nomal);
            idecators.addView(imageView);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repaints every dot on each page change: the one at the new position is selected
                // and the rest return to normal. This keeps the dots in step with swipes in both
                // directions.
                for (int i = 0; i < idecators.getChildCount(); i++) {
                    if (i == position) {
                        idecators.getChildAt(i).setBackgroundResource(R.drawable.guide_dot_select);
                    } else {
                        idecators.getChildAt(i).setBackgroundResource(R.drawable.guide_dot_nomal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The description arrives as HTML. Jsoup parses it so each img tag can be given a style
        // before display.
        Document document = Jsoup.parse(bean.getDescription());

        // Each image is set to 100% width with automatic height, so it scales to the WebView width
        // and keeps its aspect ratio.
        Elements images = document.getElementsByTag("img");

        for (Element image : images) {
            //设置图片长宽
            image.attr("style", "width: 100%; height: auto;");

        }

        Log.d("sssssssssss", "setData: " + document.toString());

        // The rewritten HTML is loaded with no base URL, so the image sources have to be absolute
        // to load.
        describe.loadDataWithBaseURL(null, document.toString(), "text/html", "UTF-8", null);

    }

    /**
     * Builds the spec-choice popup used for both add-to-cart and buy-now. It returns early while
     * the detail is still loading.
     */
    private void showShopCarPopu() {
        if (mGoodsDetailBean == null) {
            return;
        }
        SimplePopupWindow.with(this)
                .setView(R.layout.popup_window_shop_car_add)
                .setBackgroundAlpha(0.4f)
                .show((view, window)
                        -> {
                    // Views inside the popup are looked up on the inflated popup view, not the
                    // activity. They have the same ids as the page's own name and price views.
                    ImageView miv_close = (ImageView) view.findViewById(R.id.close);
                    TextView mtv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
                    TextView mtv_real_price = (TextView) view.findViewById(R.id.tv_real_price);
                    TextView mtv_orgin_price = (TextView) view.findViewById(R.id.tv_orgin_price);
                    ImageView miv_image = (ImageView) view.findViewById(R.id.iv_image);
                    AmountView mamount_view = (AmountView) view.findViewById(R.id.amount_view);
                    TextView mtv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
                    LinearLayout mll_container = (LinearLayout) view.findViewById(R.id.ll_container);
                    TextView mFocus = (TextView) view.findViewById(R.id.stock);
                    if (mType == 2) {
                        mtv_confirm.setText("立即购买");
                    }
                    miv_close.setOnClickListener((view1) -> {
                        window.dismiss();
                    });
                    // The header shows the summary bean's image, name and prices. Once spec
                    // matching runs below, the prices are overwritten with the matched spec's
                    // prices.
                    ImageLoader.getInstance().displayImage(bean.getProductImage(), miv_image, MyApplication.options);
                    mtv_goods_name.setText(bean.getProductName());
                    mtv_real_price.setText("￥" + bean.getProductRealPrice());
                    mtv_orgin_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    mtv_orgin_price.setText("￥" + bean.getProductOriginalPrice());
                    // Specifications is a JSON object mapping each spec name to a JSON array of
                    // option strings. Each entry becomes one row with a title and a grid of
                    // options. If it is missing or not an object, no rows are added and the key
                    // built below is empty.
                    if (mGoodsDetailBean.getSpecifications() != null && mGoodsDetailBean.getSpecifications().isJsonObject()) {
                        for (Map.Entry<String, JsonElement> entry : mGoodsDetailBean.getSpecifications().getAsJsonObject().entrySet()) {
                            View mSpecificationView = LayoutInflater.from(this).inflate(R.layout.linear_nimabi, null);
                            TextView mTitle = (TextView) mSpecificationView.findViewById(R.id.attribute_name);
                            mTitle.setText(entry.getKey());
                            // Gson turns the option array into a list of strings that backs this
                            // row's grid.
                            List<String> list = new Gson().fromJson(entry.getValue(), new TypeToken<List<String>>() {
                            }.getType());
                            MyGridView mGridView = (MyGridView) mSpecificationView.findViewById(R.id.gridview);
                            // The adapter keeps the spec name as its tag and the selected index
                            // via setI, and geSpecication reads both back.
                            GoodsColorAdapter mAdapter = new GoodsColorAdapter(this, list, entry.getKey());
                            // Each row starts with its first option selected, so a full key can be
                            // built before the user picks anything.
                            mAdapter.setI(0);
                            mGridView.setAdapter(mAdapter);
                            // Picking an option updates that row's index, then rebuilds the key,
                            // matched order line, prices and stock shown in the popup.
                            mGridView.setOnItemClickListener((adapterView, view1, i, l) -> onSpecificationItemSelected(this, mAdapter, mll_container, mtv_real_price, mtv_orgin_price, mFocus, adapterView, view1, i, l));
                            mll_container.addView(mSpecificationView);
                        }
                    }
                    // A fresh builder is needed because geSpecication appends to the one passed
                    // in. Reusing the old one would double the key.
                    specificationGroup = new StringBuilder();
                    submitOrderDetailBean = geSpecication(mll_container, specificationGroup);
                    mamount_view.setOnAmountChangeListener((view12, amount) -> mGoodsAmount = amount);
                    // The matched spec's discount and original prices replace the header prices,
                    // and its stock is shown under them.
                    mtv_real_price.setText(submitOrderDetailBean.getProductPrice());
                    mtv_orgin_price.setText(submitOrderDetailBean.getPriceBeforCount());
                    mFocus.setText("库存: " + submitOrderDetailBean.getStock());
                    // On confirm, the quantity is read again from the amount view and checked
                    // against the matched stock. Then the window is dismissed and either the cart
                    // request or the order flow starts, depending on mType.
                    mtv_confirm.setOnClickListener((View v) -> {

                        mGoodsAmount = mamount_view.getAmount();
                        // A quantity above stock stops here with a toast, and the popup stays open
                        // so the user can lower it.
                        if (mGoodsAmount > submitOrderDetailBean.getStock()) {
                            Toast.makeText(mContext, "抱歉，库存不足", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        submitOrderDetailBean.setProductNum(mGoodsAmount + "");
                        if (mType == 1) {
                            window.dismiss();
                            addShopCar(submitOrderDetailBean, specificationGroup.toString());
                        } else if (mType == 2) {
                            window.dismiss();
                            submitOrder(submitOrderDetailBean);
                        }
                    });
                });
    }


    /**
     * Static handler for one option tap. It takes the activity explicitly and writes its
     * specificationGroup and submitOrderDetailBean fields, which the confirm handler later reads.
     */
    public static void onSpecificationItemSelected(GoodsDetailActivity goodsDetailActivity, GoodsColorAdapter mAdapter, LinearLayout mll_container, TextView mtv_real_price, TextView mtv_orgin_price, TextView mFocus, AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter's selected index must change before the rebuild, because geSpecication reads
        // the selection from every row's adapter.
        mAdapter.setI(i);
        goodsDetailActivity.specificationGroup = new StringBuilder();
        goodsDetailActivity.submitOrderDetailBean = goodsDetailActivity.geSpecication(mll_container, goodsDetailActivity.specificationGroup);
        mtv_real_price.setText(goodsDetailActivity.submitOrderDetailBean.getProductPrice());
        mtv_orgin_price.setText(goodsDetailActivity.submitOrderDetailBean.getPriceBeforCount());
        mFocus.setText("库存: " + goodsDetailActivity.submitOrderDetailBean.getStock());
    }

    /**
     * Builds the selection key from the rows in llContainer and returns an order line filled from
     * the spec group whose key equals it. For example, rows color (red selected) and size (L
     * selected) give "color:red_size:L".
     */
    @NonNull
    private OrdersDetailBean geSpecication(LinearLayout llContainer, StringBuilder specificationGroup) {
        // Each row contributes "name:option_". The option is the adapter item at its selected
        // index, and rows are taken in container order, which is the order of the specifications
        // object.
        for (int i = 0; i < llContainer.getChildCount(); i++) {
            GoodsColorAdapter mAdapter = (GoodsColorAdapter) ((MyGridView) llContainer.getChildAt(i).findViewById(R.id.gridview)).getAdapter();
            specificationGroup.append(mAdapter.getTag());
            specificationGroup.append(':');
            specificationGroup.append(mAdapter.getItem(mAdapter.getI()));
            specificationGroup.append('_');
        }
        // Drops the trailing underscore after the last row. With no rows the key stays empty and
        // nothing is removed.
        if (specificationGroup.toString().contains("_")) {
            specificationGroup.deleteCharAt(specificationGroup.length() - 1);
        }
        // If no spec group matches the key, the returned bean keeps its unset fields. submitOrder
        // falls back to the detail's own price, id, image and name for any that are null.
        OrdersDetailBean mSubmitOrderDetailBean = new OrdersDetailBean();
        // Every group is checked with no break, so if two groups shared a key the later one would
        // win.
        for (SpecificationBean child : mGoodsDetailBean.getSpecificationGroup()) {
            if (child.getSpecificationGroup().equals(specificationGroup.toString())) {
                mSubmitOrderDetailBean.setProductId(child.getProductId() + "");
                mSubmitOrderDetailBean.setProductImg(mGoodsDetailBean.getMainImage());
                mSubmitOrderDetailBean.setProductName(mGoodsDetailBean.getName());
                mSubmitOrderDetailBean.setPriceBeforCount(child.getPrice() + "");
                mSubmitOrderDetailBean.setProductNum(mGoodsAmount + "");
                mSubmitOrderDetailBean.setProductPrice(child.getDiscoutPrice() + "");
                mSubmitOrderDetailBean.setSpecificationGroup(child.getSpecificationGroup());
                mSubmitOrderDetailBean.setStock(child.getStock());
            }
        }
        return mSubmitOrderDetailBean;
    }

    /**
     * Posts the cart item with the matched product id and discount price, the given spec key and
     * the current quantity. It shows a toast only when the success callback runs.
     */
    private void addShopCar(OrdersDetailBean mSubmitOrderDetailBean, String specificationGroup) {
        Post.with(this)
                .put("productId", mSubmitOrderDetailBean.getProductId() + "")
                .put("price", mSubmitOrderDetailBean.getProductPrice() + "")
                .put("productName", mSubmitOrderDetailBean.getProductName() + "")
                .put("specificationGroup", specificationGroup)
                .put("productNum", mGoodsAmount + "")
                .putUserId()
                .putToken()
                .url("http://shop.example:8100/rest/merchantProductApi/addShopCar")
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement je) {
                        showToastShort("加入购物车成功");
                    }
                });

    }


    /**
     * Copies a colour attribute into a single reusable OrdersDetailBean, created on first use and
     * overwritten on later calls. Name and image come from the summary bean and the colour becomes
     * the spec group.
     */
    private void addParams(GoodsColorAttributes mGoodsColorAttributes) {
        if (mParam == null) {
            mParam = new OrdersDetailBean();
        }
        mParam.setProductId(mGoodsColorAttributes.getProductId() + "");
        mParam.setProductImg(bean.getProductImage());
        mParam.setProductName(bean.getProductName());
        mParam.setProductPrice(mGoodsColorAttributes.getRealPrice() + "");
        mParam.setProductNum(mGoodsAmount + "");
        mParam.setSpecificationGroup(mGoodsColorAttributes.getColor());
    }

    /**
     * Builds a one-line order and opens the confirm screen. The total is the unit price times
     * mGoodsAmount; for example, "12.5" times 3 gives 37.5.
     */
    private void submitOrder(OrdersDetailBean mOrdersDetailBean) {
        // When no spec matched, productPrice is null and the detail's real price is used for the
        // total. The next checks fill that and the other empty fields the same way.
        double price = 0;
        if (mOrdersDetailBean.getProductPrice() == null) {
            price = Double.valueOf(mGoodsDetailBean.getRealPrice()) * mGoodsAmount;
        } else {
            price = Double.valueOf(mOrdersDetailBean.getProductPrice()) * mGoodsAmount;
        }
        if (mOrdersDetailBean.getProductPrice() == null) {
            mOrdersDetailBean.setProductPrice(String.valueOf(mGoodsDetailBean.getRealPrice()));
        }
        if (mOrdersDetailBean.getProductId() == null) {
            mOrdersDetailBean.setProductId(mGoodsDetailBean.getId() + "");
        }
        if (mOrdersDetailBean.getProductNum() == null) {
            mOrdersDetailBean.setProductNum(mGoodsAmount + "");
        }
        if (mOrdersDetailBean.getProductImg() == null) {
            mOrdersDetailBean.setProductImg(mGoodsDetailBean.getMainImage());
        }
        if (mOrdersDetailBean.getProductName() == null) {
            mOrdersDetailBean.setProductName(mGoodsDetailBean.getName());
        }
        // The order holds a single detail line, the computed amount and the detail's express
        // price, and is handed to OrderConfirmActivity through the "orderDetailBean" extra.
        OrderDetailBean mOrderDetailBean = new OrderDetailBean();
        List<OrdersDetailBean> list = new ArrayList<>();
        list.add(mOrdersDetailBean);
        mOrderDetailBean.setDetail(list);
        mOrderDetailBean.setAmount(price);
        mOrderDetailBean.setExpressPrice(mGoodsDetailBean.getExpressPrice());
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        intent.putExtra("orderDetailBean", mOrderDetailBean);
        startActivity(intent);
    }


    /**
     * Creates a collect record for this product with type "2". The product id is read again from
     * the Intent extra rather than taken from the bean field.
     */
    private void addCollect() {
        GoodsBean mGoodsBean = (GoodsBean) getIntent().getSerializableExtra("Product");
        LoadingView loadingView = new LoadingView(this);
        Post.with(this)
                .url("http://shop.example:8100/rest/collect/add")
                .put("collectedId", mGoodsBean.getProductId() + "")
                .put("type", "2")
                .putUserId()
                .putToken()
                .go(loadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement je) {
                        Log.i("JsonElement=", je.toString() + "");
                        CollectBean mCollectBean = new Gson().fromJson(je, CollectBean.class);
                        // The returned record id is kept on the detail bean, because delCollect
                        // needs it to remove the record. The flag is set to 1 so the next tap on
                        // the icon removes it.
                        mGoodsDetailBean.setCollectId(mCollectBean.getId());
                        mGoodsDetailBean.setIsCollected(1);
                        iv_collect.setImageResource(R.drawable.evaluate_pre);
                        showToastShort("收藏成功");
                    }
                });
    }

    /**
     * Deletes the collect record stored on the detail bean. On success it resets the flag to 0 so
     * the next tap adds again, and restores the plain icon.
     */
    private void delCollect() {
        LoadingView loadingView = new LoadingView(this);
        Post.with(this)
                .url("http://shop.example:8100/rest/collect/delete")
                .put("id", mGoodsDetailBean.getCollectId() + "")
                .putUserId()
                .putToken()
                .go(loadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement je) {
                        Log.i("JsonElement=", je.toString() + "");
                        mGoodsDetailBean.setIsCollected(0);
                        showToastShort("收藏取消");
                        iv_collect.setImageResource(R.drawable.evaluate);
                    }
                });
    }

    /**
     * Builds a bottom share sheet in the shared window field, which onTouchEvent also dismisses.
     * The background is dimmed to 0.4 while it shows and reset to 1 in the dismiss listener, so
     * every way of closing it restores the page.
     */
    private void showSharePopupWindow() {
        /**
         * share
         */
        GoodsBean mGoodsBean = (GoodsBean) getIntent().getSerializableExtra("Product");
        View mView = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.dialog_share, null);
        //regular the size of PopupWindow
        window = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //regular the focus of the PopupWindow
        window.setFocusable(true);
        //regular the alpha of the backGround
        ShareUtils.setBackgroundAlpha(this, 0.4f);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        // Any key event reaching the sheet closes it. Returning false leaves the event unconsumed,
        // so other handlers still receive it.
        mView.setOnKeyListener((view, i, keyEvent) -> {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
            return false;
        });
        TextView wechat = (TextView) mView.findViewById(R.id.tv_share_wx);
        TextView friendcircle = (TextView) mView.findViewById(R.id.tv_share_pyq);
        TextView weiBo = (TextView) mView.findViewById(R.id.tv_share_wb);
        TextView QQ = (TextView) mView.findViewById(R.id.tv_share_qq);
        // A tap on the sheet's root outside the buttons closes it.
        mView.findViewById(R.id.parent).setOnClickListener(view -> {
            window.dismiss();
        });

        // Each share button sends the product name and image to one platform and then closes the
        // sheet.
        wechat.setOnClickListener((view) -> {
            ShareUtils.shareWX(this, mGoodsBean.getProductName(), mGoodsBean.getProductImage());
            window.dismiss();

        });
        friendcircle.setOnClickListener((view) -> {
            ShareUtils.sharePYQ(this, mGoodsBean.getProductName(), mGoodsBean.getProductImage());
            window.dismiss();
        });
        weiBo.setOnClickListener((view) -> {
            ShareUtils.shareWb(platformActionListener, GoodsDetailActivity.this, mGoodsBean.getProductName(), mGoodsBean.getProductImage());
            window.dismiss();
        });

        QQ.setOnClickListener((view) -> {
            ShareUtils.shareQQ(mGoodsBean.getProductName(), mGoodsBean.getProductImage());
            window.dismiss();
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ShareUtils.setBackgroundAlpha(GoodsDetailActivity.this, 1f);
            }
        });
        // The sheet is anchored to the bottom centre of the page's root layout, offset zero.
        window.showAtLocation((View) findViewById(R.id.ll_goods_detail_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Shows the product parameters as name/value rows. The parameters JSON is turned into a string
     * and parsed again into a list of GoodParamBean.
     */
    private void showGoodParametersWindow() {
        if (mGoodsDetailBean == null) {
            return;
        }
        SimplePopupWindow.with(this).setView(R.layout.popup_good_parameters)
                .setBackgroundAlpha(0.4f)
                .show((view1, window)
                        -> {
                    View mConfirm = view1.findViewById(R.id.confirm);
                    LinearLayout mllView = (LinearLayout) view1.findViewById(R.id.scroll_view);
                    List<GoodParamBean> mList = new Gson().fromJson(mGoodsDetailBean.getProductParameters().toString(), new TypeToken<List<GoodParamBean>>() {
                    }.getType());
                    // A null list leaves the popup with just its confirm button.
                    if (mList != null) {
                        for (int i = 0; i < mList.size(); i++) {
                            View mView = LayoutInflater.from(this).inflate(R.layout.linear_item_good_params, null);
                            final TextView mTextView = (TextView) mView.findViewById(R.id.param);
                            mTextView.setText(mList.get(i).getAttribute());
                            final TextView mTextView1 = (TextView) mView.findViewById(R.id.property);
                            mTextView1.setText(mList.get(i).getValue());
                            mllView.addView(mView);

                        }
                    }
                    mConfirm.setOnClickListener((View v) -> {
                        window.dismiss();
                    });
                });

    }

    /**
     * Requests the first page of up to 10 comments of type "2" for this product. Only the first
     * comment appears on the detail page, and the total count goes in the header.
     */
    private void getCommentList() {
        Post.with(this)
                .url("http://shop.example:8100/rest/comment/listOfType")
                .put("type", "2")
                .put("commentedId", mGoodsDetailBean.getId() + "")
                .put("page", "1")
                .put("rows", "10")
                .go(je -> {
                    GoodComment mGoodComment = new Gson().fromJson(je.toString(), GoodComment.class);
                    // With no comments the method returns early, so the "no evaluate" text stays
                    // and the more-comments controls stay hidden.
                    if (mGoodComment.get全部评价() == null || mGoodComment.get全部评价().size() <= 0) {
                        return;
                    }
                    tv_no_evaluate.setVisibility(View.GONE);
                    List<Comment> list = new ArrayList<>();
                    GoodComment.ConmmentBean mConmmentBean = mGoodComment.get全部评价().get(0);
                    Comment mComment = new Comment();
                    mComment.setAvatar(mConmmentBean.getAvatar());
                    mComment.setNickname(mConmmentBean.getNickname());
                    mComment.setCreateTime(mConmmentBean.getCreateTime());
                    mComment.setContent(mConmmentBean.getContent());
                    // Images come as a JSON-style array string. Quotes and brackets are stripped
                    // to leave a comma list, so ["a.jpg","b.jpg"] becomes a.jpg,b.jpg. A null
                    // value or the literal text "null" leaves the images unset.
                    if (mConmmentBean.getImages() != null && !mConmmentBean.getImages().equals("null")) {
                        mComment.setImages(mConmmentBean.getImages().replace("\"", "").replace("[", "").replace("]", ""));
                    }
                    list.add(mComment);
                    reply_num.setText("宝贝评价(" + mGoodComment.get全部评价数量() + ")");
                    mAdapter = new MaterialCommentAdapter(this, list, true);
                    lv_evaluate.setAdapter(mAdapter);
                    ll_more_evaluate.setVisibility(View.VISIBLE);
                    btn_more_evaluate.setVisibility(View.VISIBLE);
                    Log.d(TAG, "getCommentList: 此方法有没有执行多遍？");
                    // The more-comments button opens the full list screen, passing the product id
                    // as a string under "id".
                    btn_more_evaluate.setOnClickListener(view -> {
                        Intent intent = new Intent(this, GoodComments.class);
                        intent.putExtra("id", mGoodsDetailBean.getId() + "");
                        startActivity(intent);
                    });


                });
    }


    /**
     * A touch that reaches the activity closes the share sheet if it is open. The event still goes
     * on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Share sheet window, created in showSharePopupWindow and also dismissed from onTouchEvent. It
     * stays null until the first share.
     */
    private PopupWindow window;

    /**
     * Bound by ButterKnife in onCreate. After the login check it opens the user's shopping cart.
     */
    @OnClick(R.id.tv_shop_car)
    public void onViewClicked() {
        UserUtil.checkLogin(this,
                () -> startActivity(new Intent(this, MyShopCarActivity.class)));
    }
}
