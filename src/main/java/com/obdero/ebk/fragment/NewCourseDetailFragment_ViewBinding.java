/*
 * Looks up all seventeen views of the course detail layout and assigns them to the fragment's
 * fields, including the comment list, its empty text and the more-comments row and button. unbind
 * sets every one of those fields back to null. A binding may be unbound only once.
 */
package com.obdero.ebk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;
import com.obdero.ebk.view.searchview.Search_Listview;

public class NewCourseDetailFragment_ViewBinding implements Unbinder {
  private NewCourseDetailFragment target;

  @UiThread
  public NewCourseDetailFragment_ViewBinding(NewCourseDetailFragment target, View source) {
    // The target is kept so unbind can reach the same fragment later.
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or the view is not
    // of the given class; the first failure stops the binding of all later fields.
    target.VisitorNum = Utils.findRequiredViewAsType(source, R.id.f_course_details_visitorNum, "field 'VisitorNum'", TextView.class);
    target.Title = Utils.findRequiredViewAsType(source, R.id.f_course_details_title, "field 'Title'", TextView.class);
    target.SectionNum = Utils.findRequiredViewAsType(source, R.id.f_course_details_sectionNum, "field 'SectionNum'", TextView.class);
    target.Introduction = Utils.findRequiredViewAsType(source, R.id.f_course_details_introduction, "field 'Introduction'", TextView.class);
    target.Suitable = Utils.findRequiredViewAsType(source, R.id.f_course_details_suitable, "field 'Suitable'", TextView.class);
    target.OfferImg = Utils.findRequiredViewAsType(source, R.id.f_course_details_offer_img, "field 'OfferImg'", ImageView.class);
    target.Offer = Utils.findRequiredViewAsType(source, R.id.f_course_details_offer, "field 'Offer'", TextView.class);
    target.OfferIntroduction = Utils.findRequiredViewAsType(source, R.id.f_course_details_offer_introduction, "field 'OfferIntroduction'", TextView.class);
    target.TeacherImg = Utils.findRequiredViewAsType(source, R.id.f_course_details_teacher_img, "field 'TeacherImg'", ImageView.class);
    target.TeacherName = Utils.findRequiredViewAsType(source, R.id.f_course_details_teacher_name, "field 'TeacherName'", TextView.class);
    target.TeacherSectionNum = Utils.findRequiredViewAsType(source, R.id.f_course_details_teacher_sectionNum, "field 'TeacherSectionNum'", TextView.class);
    target.TeacherGrade = Utils.findRequiredViewAsType(source, R.id.f_course_details_teacher_grade, "field 'TeacherGrade'", TextView.class);
    target.TeacherSuitable = Utils.findRequiredViewAsType(source, R.id.f_course_details_teacher_suitable, "field 'TeacherSuitable'", TextView.class);
    target.listEmpty = Utils.findRequiredViewAsType(source, R.id.a_material_details_listEmpty, "field 'listEmpty'", TextView.class);
    // Search_Listview must be the type the layout declares for this id, or the lookup throws.
    target.commentList = Utils.findRequiredViewAsType(source, R.id.a_material_details_commentList, "field 'commentList'", Search_Listview.class);
    target.ll_more_comment = Utils.findRequiredViewAsType(source, R.id.ll_more_comment, "field 'll_more_comment'", LinearLayout.class);
    target.btn_more_comment = Utils.findRequiredViewAsType(source, R.id.btn_more_comment, "field 'btn_more_comment'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCourseDetailFragment target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment drop its references to the old view tree; this list
    // must match the assignments above field for field.
    target.VisitorNum = null;
    target.Title = null;
    target.SectionNum = null;
    target.Introduction = null;
    target.Suitable = null;
    target.OfferImg = null;
    target.Offer = null;
    target.OfferIntroduction = null;
    target.TeacherImg = null;
    target.TeacherName = null;
    target.TeacherSectionNum = null;
    target.TeacherGrade = null;
    target.TeacherSuitable = null;
    target.listEmpty = null;
    target.commentList = null;
    target.ll_more_comment = null;
    target.btn_more_comment = null;
  }
}
