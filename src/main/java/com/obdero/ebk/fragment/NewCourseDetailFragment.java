/*
 * Shows one course's details and a preview of its comments inside NewCourseDetailActivity, whose
 * presenter it shares. onCreate takes the presenter and course id from the host. onCreateView
 * binds the views and wires the comment adapter. onViewCreated then either repaints cached details
 * or asks the presenter to fetch them. The presenter answers through setDetailsData, which caches
 * the bean and reports the bought flag back. Separately, loadComment posts a request for the first
 * page of comments, refills the shared comment list in place and shows the more-comments block,
 * whose button opens the full comment list for the same course.
 */
package com.obdero.ebk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.CommentListActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.adapter.MaterialCommentAdapter;
import com.obdero.ebk.entity.Comment;
import com.obdero.ebk.entity.CourseDetailsBean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.presenter.Constract.CourseDetailConstract;
import com.obdero.ebk.presenter.CourseDetailPresenter;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.view.searchview.Search_Listview;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewCourseDetailFragment extends Fragment implements CourseDetailConstract.VideoDetailView, View.OnClickListener {

    private static final int REQUEST_CODE_PAY = 11;
    /**
     * Stays 0 when the host has no presenter; the comment request and the comment-list intent then
     * both send 0.
     */
    private int courseId;
    private CourseDetailPresenter mPresenter;
    @BindView(R.id.a_material_details_listEmpty)
    TextView listEmpty;
    @BindView(R.id.a_material_details_commentList)
    Search_Listview commentList;
    private MaterialCommentAdapter mAdapter;

    @BindView(R.id.f_course_details_visitorNum)
    TextView VisitorNum;
    @BindView(R.id.f_course_details_title)
    TextView Title;
    @BindView(R.id.f_course_details_sectionNum)
    TextView SectionNum;
    @BindView(R.id.f_course_details_introduction)
    TextView Introduction;
    @BindView(R.id.f_course_details_suitable)
    TextView Suitable;
    @BindView(R.id.f_course_details_offer_img)
    ImageView OfferImg;
    @BindView(R.id.f_course_details_offer)
    TextView Offer;
    @BindView(R.id.f_course_details_offer_introduction)
    TextView OfferIntroduction;
    @BindView(R.id.f_course_details_teacher_img)
    ImageView TeacherImg;
    @BindView(R.id.f_course_details_teacher_name)
    TextView TeacherName;
    @BindView(R.id.f_course_details_teacher_sectionNum)
    TextView TeacherSectionNum;
    @BindView(R.id.f_course_details_teacher_grade)
    TextView TeacherGrade;
    @BindView(R.id.f_course_details_teacher_suitable)
    TextView TeacherSuitable;
    @BindView(R.id.ll_more_comment)
    LinearLayout ll_more_comment;
    @BindView(R.id.btn_more_comment)
    Button btn_more_comment;

    public static final String TAG = "VideoDetailFragment";


    /**
     * Lives as long as the fragment instance, so a recreated view can be repainted without another
     * request.
     */
    private CourseDetailsBean mCourseDetailsBean;
    /**
     * The adapter holds this same list object, so updates must change it in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<Comment> mComments=new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be NewCourseDetailActivity, or this cast throws. Because onCreate runs
        // before onCreateView and onViewCreated, the presenter and courseId are set before either
        // uses them.
        mPresenter = ((NewCourseDetailActivity) getActivity()).getPresenter();
        if (mPresenter != null) {
            courseId = mPresenter.getCourseId();
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_details, null);
        ButterKnife.bind(this, view);

        // A new adapter is built for each inflated view, but it always wraps the same mComments,
        // so comments loaded earlier show up again at once.
        mAdapter=new MaterialCommentAdapter(getContext(),mComments);

        commentList.setAdapter(mAdapter);
        // The empty text stays visible until loadComment puts at least one comment into the list.
        commentList.setEmptyView(listEmpty);

        btn_more_comment.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // There are three cases: details already cached are repainted, a fresh start with no cache
        // asks the presenter, and a restored state with no cache fetches nothing. Comments are
        // requested in every case.
        if (mCourseDetailsBean != null) {
            setDetailsData(mCourseDetailsBean);
        } else if (savedInstanceState == null) {
            mPresenter.getCourseDetail();
        }
        loadComment();
    }

    @Override
    public void setDetailsData(CourseDetailsBean mCourseDetailsBean) {

        // The bean is cached first so a later onViewCreated can repaint from it.
        this.mCourseDetailsBean = mCourseDetailsBean;

        Log.d(TAG, "setDetailsData: " + this.mCourseDetailsBean.toString());
        // Passes the bought flag on so the presenter knows whether the user owns this course.
        mPresenter.setBuyed(mCourseDetailsBean.isBuyed());
        Title.setText(mCourseDetailsBean.getTitle());
        // Prefixing "" turns the int into a String; setText(int) would treat the number as a
        // resource id.
        SectionNum.setText("" + mCourseDetailsBean.getSectionNum());
        VisitorNum.setText("" + mCourseDetailsBean.getVisitorNum());
        Introduction.setText(mCourseDetailsBean.getIntroduction());


        ImageLoader.getInstance().displayImage(mCourseDetailsBean.getOfferImg(), OfferImg, MyApplication.options);
        // A null value leaves whatever text the view already holds.
        if (mCourseDetailsBean.getSuitable() != null) {
            Suitable.setText(mCourseDetailsBean.getSuitable());
        }
        Offer.setText(mCourseDetailsBean.getOffer());
        OfferIntroduction.setText(mCourseDetailsBean.getOfferIntroduction());
        // Only the first teacher is shown; a null or empty list leaves all teacher views
        // untouched.
        if (mCourseDetailsBean.getTeacher() != null && mCourseDetailsBean.getTeacher().size() > 0) {
            TeacherName.setText(mCourseDetailsBean.getTeacher().get(0).getName());
            TeacherSectionNum.setText(String.valueOf(mCourseDetailsBean.getTeacher().get(0).getSectionNum()));
            TeacherSuitable.setText(mCourseDetailsBean.getTeacher().get(0).getIntroduction());
            ImageLoader.getInstance().displayImage(mCourseDetailsBean.getTeacher().get(0).getHeadimg(), TeacherImg, MyApplication.options);
            // Grades 1, 2 and 3 each get a fixed label; any other grade leaves the previous text.
            if (mCourseDetailsBean.getTeacher().get(0).getGrade() == 1) {
                TeacherGrade.setText("初级教师");
            } else if (mCourseDetailsBean.getTeacher().get(0).getGrade() == 2) {
                TeacherGrade.setText("中级教师");
            } else if (mCourseDetailsBean.getTeacher().get(0).getGrade() == 3) {
                TeacherGrade.setText("高级教师");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only the more-comments button is handled; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_more_comment:
                Intent intent=new Intent(getContext(), CommentListActivity.class);
                // The full comment list reads the course under the "courseId" extra.
                intent.putExtra("courseId",courseId);
                startActivity(intent);
                break;
        }
    }
    public void loadComment(){
        // Asks for comments of type "0" on this course, page 1 with a page size of 1; courseId
        // must be set first, which onCreate does.
        Map<String,String > map=new HashMap<>();
        map.put("type","0");
        map.put("commentedId",String.valueOf(courseId));
        map.put("page",String.valueOf(1));
        map.put("rows",String.valueOf(1));

        OkHttpUtils
                .post()
                .url("http://courses.example:8100/rest/comment/list")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged; the list keeps whatever it showed
                        // before.
                        Log.d("MaterialDetailsActivity", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("MaterialDetailsActivity", response);
                        NetResultBean netResultBean= GsonUtil.parseJsonWithGson(response.toString(),NetResultBean.class);
                        // The list changes only when the call reports success and its data is a
                        // JSON array.
                        if(netResultBean.isSuccess()){
                            JsonArray jsonArray=netResultBean.getData().getAsJsonArray();
                            if(jsonArray!=null){
                                // Clearing before adding makes a reload replace the comments
                                // instead of appending duplicates; the adapter is notified only
                                // after the list is rebuilt.
                                mComments.clear();
                                for (int i=0;i<jsonArray.size();i++){
                                    Comment commentBean = new Gson().fromJson(jsonArray.get(i), Comment.class);
                                    mComments.add(commentBean);
                                }
                                mAdapter.notifyDataSetChanged();
                                // The block is shown for any successful array reply, including an
                                // empty one.
                                ll_more_comment.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                });
    }
    /**
     * Shows msg in a short toast using the fragment's current context.
     */
    public void showToastShort(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }


}
