/*
 * Defines the presenter and view contracts for a course detail screen. The presenter loads related
 * courses, the catalogue and the audio or video detail, and hands each result to the matching
 * view; it also covers playback setup, buying the course, starting to learn and cleanup on exit.
 * The three views are separate interfaces, so each panel implements only the one callback it
 * needs.
 */
package com.obdero.ebk.presenter.Constract;

import android.widget.PopupWindow;

import com.obdero.ebk.entity.CourseDetailsBean;
import com.obdero.ebk.entity.CourseDirectoryCourseBean;
import com.obdero.ebk.entity.CourseRelateCourseBean;
import com.obdero.ebk.view.LoadingView;

import java.util.List;

public interface CourseDetailConstract {
    interface Presenter {

        //        获取相关课程接口
        void getCourseRelevant();

        //        获取目录接口
        void getCourseCatalogue();

        //        获取音/视频播放详情
        void getCourseDetail();

        //        设置播放地址
        void setVideoUrl(CourseDirectoryCourseBean courseDirectoryCourseBean);

        //        初始化播放器
        void initVideoView(String videoServerId);

        //        退出的时候
        void onDestroy();

        //        购买课程
        void buyCourse(LoadingView loadingView, PopupWindow pop);

        //        立即学习
        void learningImmediately();
    }

    //    右侧相关课程的相关方法
    interface VideoRelevantView {
        /**
         * Takes a single bean for the related-course panel, whereas the catalogue view receives a
         * list of directory entries.
         */
        void setListData(CourseRelateCourseBean courseRelateCourseBeen);
    }

    //    目录的相关方法
    interface VideoCatalogueView {
        void setListData(List<CourseDirectoryCourseBean> courseDirectoryCourseBean);
    }

    //    音、播放信息的相关方法
    interface VideoDetailView {
        void setDetailsData(CourseDetailsBean courseDetailsBean);
    }
}
