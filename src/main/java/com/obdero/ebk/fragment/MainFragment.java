/*
 * Builds the home screen: it inflates and binds the layout, creates a MainFragmentPresenter that
 * is handed this fragment as its view, and wires the page's tiles to the course, material,
 * appraise and lesson-publishing activities. onCreateView binds the views and starts loading.
 * onViewCreated then runs initViews, which finds the banner pager, the seven course views and the
 * tiles and sets their listeners. When setBanner receives banners it fills the pager, and a touch
 * listener plus mHandler move the pager one page forward five seconds after each press. The inner
 * MaterialAdapter turns a MainMaterialContent into list rows that open a material's detail screen
 * after a login check.
 */
package com.obdero.ebk.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.AppraiseActivity;
import com.obdero.ebk.activity.CourseActivity;
import com.obdero.ebk.activity.IssueActivity;
import com.obdero.ebk.activity.MaterialActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.adapter.HomeCourseAdapter;
import com.obdero.ebk.adapter.HomeHeadIconAdapter;
import com.obdero.ebk.adapter.HomeMaterialAdapter;
import com.obdero.ebk.entity.BannerBean;
import com.obdero.ebk.entity.CompetitiveBean;
import com.obdero.ebk.entity.MainCourseContent;
import com.obdero.ebk.entity.MainMaterialContent;
import com.obdero.ebk.entity.MaterialDetails;
import com.obdero.ebk.entity.MaterialIconBean;
import com.obdero.ebk.presenter.Constract.MainFragmentConstract;
import com.obdero.ebk.presenter.MainFragmentPresenter;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.CourseItemView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MainFragment extends BaseFragment implements MainFragmentConstract.View {

    public static final String TAG = "MainFragment";

    /**
     * Set to the hosting activity in onCreateView; the adapters, image views and intents below use
     * it, so it is null until then.
     */
    Context mContext;

    /**
     * Bound by ButterKnife.bind in onCreateView; these view fields are null before that call.
     */
    @BindView(R.id.course_nav)
    RecyclerView course_nav;
    @BindView(R.id.material_nav)
    RecyclerView material_nav;
    @BindView(R.id.material_list)
    RecyclerView mMaterialList;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.nil)
    LinearLayout nil;
    @BindView(R.id.nil_material)
    LinearLayout mil_material;
    @BindView(R.id.ll_2)
    LinearLayout mLl2;
    @BindView(R.id.ll_3)
    LinearLayout mLl3;


    private ViewPager mViewPager;
    private LinearLayout layoutIndicator;
    private MainFragmentPresenter mPresenter;

    /**
     * Created in initViews but attached to the pager only in setBanner, so setBanner needs
     * initViews to have run first.
     */
    private View.OnTouchListener mTouchListenner;

    //课程
    private CourseItemView courseItemView;
    private CourseItemView courseItemView1;
    private CourseItemView courseItemView2;
    private CourseItemView courseItemView3;
    private CourseItemView courseItemView4;
    private CourseItemView courseItemView5;
    private CourseItemView courseItemView6;

    /**
     * Exposes the bound scroll view; it is null until onCreateView has bound the layout.
     */
    public ScrollView getScrollView() {
        return mScrollView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root element gets no layout params from
        // the container.
        View view = inflater.inflate(R.layout.framgent_main, null);
        // Binding must come before the layout-manager calls below, which use the bound
        // RecyclerViews.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        // Both navigation lists scroll sideways; the material list below keeps the default
        // vertical orientation with a divider between rows.
        course_nav.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        material_nav.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mMaterialList.setLayoutManager(new LinearLayoutManager(mContext));
        mMaterialList.addItemDecoration(new DividerItemDecoration(mContext, RecyclerView.VERTICAL));
        // With nested scrolling off, the list does not pass its scroll on to a nested-scrolling
        // parent.
        mMaterialList.setNestedScrollingEnabled(false);
        // loadData starts here, before initViews runs in onViewCreated, so the pager fields that
        // setBanner uses are set only once onViewCreated has run.
        mPresenter = new MainFragmentPresenter(this, mContext);
        mPresenter.loadData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Shared by the four tiles and the two 'more' links and routed by view id. The course tile and
     * course 'more' link both open CourseActivity, and the material tile and material 'more' link
     * both open MaterialActivity. Any other id falls to default and does nothing.
     */
    View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.f_main_layout_course:
                    startActivity(new Intent(getActivity(), CourseActivity.class));
                    break;
                case R.id.f_main_layout_appraise:
                    startActivity(new Intent(getActivity(), AppraiseActivity.class));
                    break;
                case R.id.f_main_layout_material:
                    startActivity(new Intent(getActivity(), MaterialActivity.class));
                    break;
                case R.id.f_main_material_more:
                    startActivity(new Intent(getActivity(), MaterialActivity.class));
                    break;
                case R.id.f_main_course_more:
                    startActivity(new Intent(getActivity(), CourseActivity.class));
                    break;
                case R.id.f_main_layout_lessons:
                    // The user-type check runs only when checkLogin invokes this callback; any
                    // other type gets a short toast and no screen opens.
                    UserUtil.checkLogin(getActivity(), new UserUtil.Callback() {
                        @Override
                        public void callback() {
                            // only user types 3 and 4 may publish lessons
                            if (BaseUtils.getInstance().getUserType() == 3
                                    || BaseUtils.getInstance().getUserType() == 4) {
                                startActivity(new Intent(mContext, IssueActivity.class));
                            } else {
                                ToastUtil.showMsgShort(mContext, "无权限");
                            }
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Every lookup here is findViewById on the fragment's root, so a missing id would leave a null
     * that the setOnClickListener calls below would throw on.
     */
    private void initViews(View view) {

        TextView materialMore = (TextView) view.findViewById(R.id.f_main_material_more);
        TextView courseMore = (TextView) view.findViewById(R.id.f_main_course_more);

        View courseLayout = view.findViewById(R.id.f_main_layout_course);
        View appraiseLayout = view.findViewById(R.id.f_main_layout_appraise);
        View materiaLlayout = view.findViewById(R.id.f_main_layout_material);
        View lessonsLayout = view.findViewById(R.id.f_main_layout_lessons);

        courseLayout.setOnClickListener(mItemOnClickListener);
        appraiseLayout.setOnClickListener(mItemOnClickListener);
        materiaLlayout.setOnClickListener(mItemOnClickListener);
        lessonsLayout.setOnClickListener(mItemOnClickListener);

        materialMore.setOnClickListener(mItemOnClickListener);
        courseMore.setOnClickListener(mItemOnClickListener);


        //顶部ViewPager
        mViewPager = (ViewPager) view.findViewById(R.id.f_main_ViewPager);
        //Viewpager滚动下方图标
        layoutIndicator = (LinearLayout) view.findViewById(R.id.f_main_viewpager_indicator);


        //初始化课程
        courseItemView = (CourseItemView) view.findViewById(R.id.f_main_CourseItemView);
        courseItemView1 = (CourseItemView) view.findViewById(R.id.f_main_CourseItemView1);
        courseItemView2 = (CourseItemView) view.findViewById(R.id.f_main_CourseItemView2);
        courseItemView3 = (CourseItemView) view.findViewById(R.id.f_main_CourseItemView3);
        courseItemView4 = (CourseItemView) view.findViewById(R.id.f_main_CourseItemView4);
        courseItemView5 = (CourseItemView) view.findViewById(R.id.f_main_CourseItemView5);
        courseItemView6 = (CourseItemView) view.findViewById(R.id.f_main_CourseItemView6);


        // All seven course views share one listener, which reads the course from each view's tag
        // rather than from its position.
        courseItemView.setOnClickListener(_courseItemOnClick);
        courseItemView1.setOnClickListener(_courseItemOnClick);
        courseItemView2.setOnClickListener(_courseItemOnClick);
        courseItemView3.setOnClickListener(_courseItemOnClick);
        courseItemView4.setOnClickListener(_courseItemOnClick);
        courseItemView5.setOnClickListener(_courseItemOnClick);
        courseItemView6.setOnClickListener(_courseItemOnClick);

        // Restarts the banner's auto-advance on each press. ACTION_DOWN cancels any pending
        // message and records the current page, ACTION_UP falls through with nothing recorded, and
        // every other action returns at once.
        mTouchListenner = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // -1 marks that no page was recorded; only ACTION_DOWN replaces it with a real
                // page index.
                int current = -1;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Cancelling first keeps at most one pending advance, so repeated presses
                        // do not stack jumps.
                        mHandler.removeMessages(0);
                        current = mViewPager.getCurrentItem();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        return false;
                }
                // On ACTION_DOWN this always holds, since current was just read. On ACTION_UP
                // current is still -1 and no page index matches, so only the press schedules a
                // move. Example: pressing on page 2 posts arg1 = 3, and 5000 ms later mHandler
                // shows page 3 unless another press cancels it first.
                if (current == mViewPager.getCurrentItem()) {
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = ++current;
                    mHandler.sendMessageDelayed(message, 5000);
                }
                // Returning false lets the ViewPager still receive the touch and handle it as a
                // swipe.
                return false;
            }
        };
    }

    /**
     * A tagged view holds its course as a MainCourseContent, which the detail screen is built
     * from, and the cast requires that type. A view with no tag yet gets a short toast instead of
     * opening anything.
     */
    View.OnClickListener _courseItemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null) {
                UserUtil.checkLogin(mContext, () -> startActivity(NewCourseDetailActivity.newInstence(getActivity(), (MainCourseContent) view.getTag())));
            } else {
                ToastUtil.showMsgShort(getActivity(), "当前网络环境差，请稍后再试");
            }
        }
    };


    /**
     * Applies one drawable to each given view; called with no views it does nothing.
     */
    private void setTextBackground(Drawable Background, TextView... textViews) {
        for (TextView v : textViews) {
            v.setBackgroundDrawable(Background);
        }
    }

    private void setTextColor(int color, TextView... textViews) {
        for (TextView v : textViews) {
            v.setTextColor(color);
        }
    }

    /**
     * Built without a Looper, so it runs on the looper of the thread that creates the fragment.
     * handleMessage ignores what, jumps straight to the page in arg1 and never posts again, so
     * each press yields at most one automatic move.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mViewPager.setCurrentItem(msg.arg1);
        }
    };

    /**
     * One page per banner in the top ViewPager; a tap counts the click and opens the banner's page.
     */
    @Override
    public void setBanner(final List<BannerBean> banners) {
        // Attaching the listener here means touches made before any banners arrive schedule no
        // advances.
        mViewPager.setOnTouchListener(mTouchListenner);
        // Each call replaces the whole adapter. getCount and instantiateItem read the captured
        // list reference rather than a copy.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by the ImageView that instantiateItem returns, so the view
                // and its key are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Loading is handed to Universal Image Loader with the app-wide options. The view
                // is added to the container at once and shows the image when it arrives.
                ImageLoader.getInstance().displayImage(banners.get(position).getImageUrl(), image, MyApplication.options);
                // The lambda captures position, so each page reports its own banner's id, turned
                // into a string by concatenation, with an empty second argument.
                image.setOnClickListener(v -> mPresenter.addBannerClick("" + banners.get(position).getId(), ""));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added for that page.
                container.removeView((View) object);
            }
        });
    }

    // This page has no icon grids or course list for these; its own tiles open the lists.
    @Override
    public void setHomeHeadIconAdapter(HomeHeadIconAdapter adapter) {
    }

    @Override
    public void setMaterialNavAdapter(HomeMaterialAdapter adapter) {
    }

    @Override
    public void setNavAdapter(HomeCourseAdapter homeCourseAdapter, List<CompetitiveBean> o) {
    }

    /**
     * Navigation requests from the presenter are accepted and ignored; these screens open only
     * from the tile and 'more' listeners above.
     */
    @Override
    public void goToMaterialList(MaterialIconBean material_icon) {
    }

    @Override
    public void goToCourseList(MaterialIconBean icon) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause so the analytics start and end calls pair up for each
        // visit.
        MobclickAgent.onPageStart("首页");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    /**
     * Binds one MainMaterialContent's material list to rows. The content object is held by
     * reference, so the row count follows its current list.
     */
    class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder> {
        private MainMaterialContent mContent;

        public MaterialAdapter(MainMaterialContent content) {
            mContent = content;
        }

        @Override
        public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MaterialViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_main_material, parent, false));
        }

        @Override
        public void onBindViewHolder(MaterialViewHolder holder, int position) {
            // Reached only while getItemCount is above zero, so the list is non-null here.
            MaterialDetails material = mContent.getMateriasList().get(position);
            holder.tvTitle.setText(material.getTitle());
            holder.tvType.setText(material.getMainPoint());
            holder.tvTeacher.setText(material.getNickname());
            // Converted to a String first, because setText with a bare int would look the number
            // up as a string resource id.
            holder.tvCollectionCount.setText(String.valueOf(material.getCollectNum()));
            // Both tags carry the whole MaterialDetails so click handlers can read it back from
            // the view.
            holder.imageViewCollection.setTag(material);
            holder.itemView.setTag(material);
            // Type 0 rows show the bundled ic_bfs drawable; every other type loads the item's head
            // image from its URL.
            if (material.getType() == 0) {
                holder.imageView.setImageResource(R.drawable.ic_bfs);
            } else {
                ImageLoader.getInstance().displayImage(material.getHeadImg(), holder.imageView, MyApplication.options);
            }
            holder.imageViewCollection.setOnClickListener(v -> {
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView binds nothing.
            if (mContent.getMateriasList() != null) {
                return mContent.getMateriasList().size();
            } else {
                return 0;
            }
        }

        class MaterialViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView, imageViewDownload, imageViewCollection;
            TextView tvTitle, tvType, tvTeacher, tvDownloadCount, tvCollectionCount;

            public MaterialViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.list_item_main_material_imageView);
                imageViewCollection = (ImageView) itemView.findViewById(R.id.list_item_main_material_collection);
                tvTitle = (TextView) itemView.findViewById(R.id.list_item_main_material_title);
                tvType = (TextView) itemView.findViewById(R.id.list_item_main_material_type);
                tvTeacher = (TextView) itemView.findViewById(R.id.list_item_main_material_teacher);
                tvCollectionCount = (TextView) itemView.findViewById(R.id.list_item_main_material_collection_count);
                // The listener is set once per holder, and the material is found by
                // getAdapterPosition at click time, so a recycled holder opens the row it shows
                // now. Its id goes out as the 'MaterialID' extra once checkLogin runs the
                // callback.
                itemView.setOnClickListener(v -> {
                    UserUtil.checkLogin(mContext, () -> {
                        startActivity(new Intent(mContext, NewMaterialDetailActivity.class).putExtra("MaterialID", mContent.getMateriasList().get(getAdapterPosition()).getId()));
                    });
                });
            }
        }
    }
}
