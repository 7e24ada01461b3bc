/*
 * Shows a course's details inside CourseDetailsActivity. Once the view exists, it either redraws a
 * cached CourseDetailsBean or posts the user and course ids to the details endpoint. A successful
 * reply is stored and written into the text views by display(), which also tells the activity
 * whether the course is bought. The offer image and first teacher's image are then loaded, and the
 * whole result goes to the registered IsCollect listener; the error, not-successful and exception
 * paths pass null instead. The visitor count comes from the fragment arguments rather than the
 * reply, so the fragment needs both those arguments and a CourseDetailsActivity host.
 */
package com.obdero.ebk.fragment.course;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.CourseDetailsActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.CourseDetailsBean;
import com.obdero.ebk.entity.CourseDetailsResultBean;
import com.obdero.ebk.entity.TeacherBean;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CourseDetailsFragment extends Fragment {
    /**
     * Set in onAttach; display() uses it to report the bought state and to change the activity's
     * button text.
     */
    private CourseDetailsActivity mActivity;
    private TextView tvTitle;//课程标题
    private TextView price;
    private TextView tvSectionNum;//会话数量
    private TextView tvVisitorNum;//访问数量
    private TextView tvIntroduction;//课程介绍
    private TextView tvSuitable;//适用人群
    private TextView tvOffer;
    private TextView tvOffer_introduction;//优惠内容
    private TextView tvTeacher_name;
    private TextView tvTeacher_grade;
    private TextView tvTeacher_sectionNum;
    private TextView tvTeacher_suitable;
    private ImageView offer_img;
    private ImageView teacher_img;

    /**
     * Read from the "visitorNum" argument in onCreateView and shown as is; the details reply never
     * changes it.
     */
    private int visitorNum;//访问数量
    private int collectId = -1;

    /**
     * Receives the parsed details result, or null on failure; it is set from outside through
     * setIsCollect. The success and not-successful branches call it without a null check, so it
     * should be set before loadData's reply arrives.
     */
    private IsCollect isCollect;//是否收藏

    /**
     * Kept on the fragment instance, so it survives when only the view is destroyed and recreated;
     * onViewCreated checks it to redraw without a second request.
     */
    private CourseDetailsBean detailsBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout_* attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_course_details, null);
        // getArguments() must be non-null here; getInt yields 0 when the "visitorNum" key is
        // absent.
        visitorNum = getArguments().getInt("visitorNum");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = (TextView) view.findViewById(R.id.f_course_details_title);
        tvSectionNum = (TextView) view.findViewById(R.id.f_course_details_sectionNum);
        tvVisitorNum = (TextView) view.findViewById(R.id.f_course_details_visitorNum);
        tvIntroduction = (TextView) view.findViewById(R.id.f_course_details_introduction);
        tvSuitable = (TextView) view.findViewById(R.id.f_course_details_suitable);
        tvOffer = (TextView) view.findViewById(R.id.f_course_details_offer);
        tvOffer_introduction = (TextView) view.findViewById(R.id.f_course_details_offer_introduction);
        tvTeacher_name = (TextView) view.findViewById(R.id.f_course_details_teacher_name);
        tvTeacher_grade = (TextView) view.findViewById(R.id.f_course_details_teacher_grade);
        tvTeacher_sectionNum = (TextView) view.findViewById(R.id.f_course_details_teacher_sectionNum);
        tvTeacher_suitable = (TextView) view.findViewById(R.id.f_course_details_teacher_suitable);
        price = (TextView) view.findViewById(R.id.price);
        offer_img = (ImageView) view.findViewById(R.id.f_course_details_offer_img);
        teacher_img = (ImageView) view.findViewById(R.id.f_course_details_teacher_img);
        // Views are looked up first because both display() and the network callback write into
        // them.
        if (detailsBean!=null){
            display();
        }else {
            loadData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity is not a CourseDetailsActivity;
        // loadData relies on the same host for the course id.
        mActivity = (CourseDetailsActivity) context;
    }

    private void display(){
        if (detailsBean != null){
            // Each nullable text field is only set when present, so a missing value leaves the
            // layout's default text.
            if(detailsBean.getTitle()!=null){
                tvTitle.setText(detailsBean.getTitle());
            }
            // String.valueOf is needed because setText with an int would be treated as a string
            // resource id.
            price.setText(String.valueOf(detailsBean.getPrice()));
            tvSectionNum.setText(String.valueOf(detailsBean.getSectionNum()));
            tvVisitorNum.setText(visitorNum + "");
            if(detailsBean.getIntroduction() != null){
                tvIntroduction.setText(detailsBean.getIntroduction());
            }
            if(detailsBean.getSuitable() != null){
                tvSuitable.setText(detailsBean.getSuitable());
            }
            if(detailsBean.getOffer() != null){
                tvOffer.setText(detailsBean.getOffer());
            }
            if (detailsBean.getOfferIntroduction() != null){
                tvOffer_introduction.setText(detailsBean.getOfferIntroduction());
            }
            // Only the first teacher in the list is shown; an empty or null list leaves the
            // teacher views untouched.
            if(detailsBean.getTeacher()!=null && detailsBean.getTeacher().size()>0){
                tvTeacher_name.setText(detailsBean.getTeacher().get(0).getName());
                tvTeacher_sectionNum.setText(String.valueOf(detailsBean.getTeacher().get(0).getSectionNum()));
                tvTeacher_suitable.setText(detailsBean.getTeacher().get(0).getIntroduction());
                // Grades 1, 2 and 3 map to the three level labels; any other value leaves the
                // grade text as it was.
                if (detailsBean.getTeacher().get(0).getGrade() == 1){
                    tvTeacher_grade.setText("初级教师");
                }else if (detailsBean.getTeacher().get(0).getGrade() == 2){
                    tvTeacher_grade.setText("中级教师");
                }else if ((detailsBean.getTeacher().get(0).getGrade() == 3)){
                    tvTeacher_grade.setText("高级教师");
                }
            }

            // The bought flag is always passed to the activity, but the button text below only
            // changes when it is true and is never reset otherwise.
            mActivity.setIsBuyed(detailsBean.isBuyed());

            if (detailsBean.isBuyed()){
                mActivity.setText("立即学习");
            }
        }
    }

    private void loadData(){
        CourseDetailsActivity activity = (CourseDetailsActivity) getActivity();
        Map<String, String> datas = new HashMap<>();
        // userId is only sent when a non-empty id is stored, so a logged-out user still gets the
        // details, just without the user-specific parts of the reply.
        String userid = AppSetting.getAppSetting().getStringValue("userid", "");
        if (!userid.equals("")) {
            datas.put("userId", userid);
        }
        // The course id comes from the host activity, not from the fragment arguments.
        datas.put("courseId", String.valueOf(activity.getCourseId()));
        OkHttpUtils
                .post()
                .url("http://api.example:8100/rest/courseApi/details")
                .params(datas)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("CourseDetailsFragment", "onError");
                        if (isCollect != null) {
                            // A transport error is reported to the listener as a null result, the
                            // same as a failed reply.
                            isCollect.isCollect(null);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("CourseDetailsFragment", response);
                        try {
                            // Any parse or null failure in this block falls through to the catch
                            // below, which also reports null.
                            CourseDetailsResultBean detailsResult = GsonUtil.parseJsonWithGson(response.toString(), CourseDetailsResultBean.class);
                            boolean success = detailsResult.isSuccess();
                            String message = detailsResult.getMessage();
                            if (success) {
                                // setData must run before the teacher check below, because that
                                // check reads detailsBean, which setData assigns.
                                setData(detailsResult);
                                // The offer image is loaded unconditionally from the reply, even
                                // when its URL is null.
                                ImageLoader.getInstance().displayImage(detailsResult.getData().getOfferImg()
                                        , offer_img, MyApplication.options);
                                if (detailsBean.getTeacher()!=null && detailsBean.getTeacher().size()>0) {
                                    ImageLoader.getInstance().displayImage(detailsBean.getTeacher().get(0).getImage()
                                            , teacher_img, MyApplication.options);
                                }
                                isCollect.isCollect(detailsResult);
                            } else {
                                // The server's message is shown as a short toast after the
                                // listener has been told there is no result.
                                isCollect.isCollect(null);
                                ToastUtil.showMsgShort(getActivity(), message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isCollect != null) {
                                isCollect.isCollect(null);
                            }
                        }
                    }
                });
    }

    private void setData(CourseDetailsResultBean detailsResult){
        // Stores the reply's data and redraws; the stored bean is what onViewCreated reuses later.
        detailsBean = detailsResult.getData();

        display();
    }

    public IsCollect getIsCollect(){
        return isCollect;
    }

    public void setIsCollect(IsCollect isCollect){
        this.isCollect = isCollect;
    }

    /**
     * Returns null until the first successful details reply has been processed.
     */
    public CourseDetailsBean getDetailsBean(){
        return detailsBean;
    }

    // 界面传值接口
    public interface IsCollect{
        /**
         * Called once per load with the full result on success, or with null on error, failure or
         * exception.
         */
        public void isCollect(CourseDetailsResultBean detailsResultBean);
    }

}
