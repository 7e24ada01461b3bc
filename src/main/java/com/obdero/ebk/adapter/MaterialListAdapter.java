/*
 * Shows a course's materials as a grid of tiles, each with a cover, a type label, a title and, in
 * edit mode, a remove button. The list passed to the constructor is mutated in place by the add
 * and remove paths, and each change calls notifyDataSetChanged. Lookups, adding and removing
 * require an AddCourseActivity as the context, while tile clicks outside edit mode require a
 * LessonsDetailsActivity. The add paths hide the activity's selector once the list holds exactly
 * 10 items, and removing an item shows it again.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.AddCourseActivity;
import com.obdero.ebk.activity.LessonsDetailsActivity;
import com.obdero.ebk.activity.PayActivity;
import com.obdero.ebk.entity.AddLessonBean;
import com.obdero.ebk.entity.MaterialListBean;
import com.obdero.ebk.utils.FileUtil;
import com.obdero.ebk.utils.MediaFile;
import com.obdero.ebk.utils.SreenUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so the caller's list and this adapter see the same additions and
     * removals.
     */
    private List<MaterialListBean> mListBeans;
    /**
     * Tile side length in pixels, computed once in the constructor and applied by each view
     * holder.
     */
    private int imageHeight;
    private boolean mIsEdit;

    public MaterialListAdapter(Context context, List<MaterialListBean> listBeans, boolean isEdit) {
        this.mContext = context;
        this.mListBeans = listBeans;
        this.mIsEdit = isEdit;
        // Splits the screen width minus 16dp of padding into four columns, then subtracts 8dp of
        // margin. For example, at 1080px wide and density 3: (1080 - 48) / 4 - 24 = 234px.
        imageHeight = (SreenUtil.getScreenWidth(mContext) - SreenUtil.dip2px(mContext, 16)) / 4 - SreenUtil.dip2px(mContext, 8);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.list_item_mpsda, parent, false));
        // Marks each holder as not recyclable, so RecyclerView does not return it to the pool for
        // reuse by another row.
        myViewHolder.setIsRecyclable(false);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MaterialListBean listBean = mListBeans.get(position);
        // Audio items are skipped here because their case below loads the cover with a placeholder
        // drawable instead.
        if (listBean.getType() != 1) {
            Glide.with(mContext).load(listBean.getHeadImg())
                    .centerCrop()
                    .into(holder.image);
        }


        // Resets the label, play icon and close button to their defaults before the type switch
        // shows the ones this item needs.
        holder.tip.setVisibility(View.VISIBLE);
        holder.ic_play.setVisibility(View.GONE);
        holder.close.setVisibility(View.GONE);

        switch (listBean.getType()) {
            case 0:
                holder.tip.setText("电子课件");
                holder.tip.setBackgroundColor(mContext.getResources().getColor(R.color.tip2));
                break;
            case 1:
                holder.tip.setText("音频");
                holder.tip.setBackgroundColor(mContext.getResources().getColor(R.color.tip3));
                // The placeholder stays visible when headImg is empty or fails to load.
                Glide.with(mContext).load(listBean.getHeadImg()).placeholder(R.drawable.yinyue).centerCrop().into(holder.image);
                break;
            case 2:
                holder.tip.setText("视频");
                holder.tip.setBackgroundColor(mContext.getResources().getColor(R.color.tip1));
                holder.ic_play.setVisibility(View.VISIBLE);
                // With no cover, one frame is pulled from the file, PNG-encoded, and handed to
                // Glide as bytes. If extraction returns null, the image view is left unset.
                if (listBean.getHeadImg() == null || listBean.getHeadImg().equals("")) {//没有封面图时用视频帧作缩略图
                    Bitmap videoThumbnail = getVideoThumbnail(listBean.getAddress());
                    if (videoThumbnail != null) {
                        byte[] bytes = Bitmap2Bytes(videoThumbnail);
                        Glide.with(mContext).load(bytes)
                                .centerCrop()
                                .into(holder.image);
                    }
                }

                break;
            case 3:
                holder.tip.setText("图片");
                holder.tip.setBackgroundColor(mContext.getResources().getColor(R.color.tip4));
                holder.ic_play.setVisibility(View.GONE);
                // Pictures show their own address rather than headImg, replacing the load started
                // before the switch.
                Glide.with(mContext).load(listBean.getAddress())
                        .centerCrop()
                        .into(holder.image);
                break;
        }

        if (mIsEdit) {
            holder.close.setVisibility(View.VISIBLE);
            // Removes the item by object identity and refreshes. If the activity's selection
            // layout is hidden, the select control is shown again, which undoes the hide done at
            // 10 items.
            holder.close.setOnClickListener(v -> {
                mListBeans.remove(listBean);
                notifyDataSetChanged();
                AddCourseActivity activity = (AddCourseActivity) mContext;
                if (activity.getLayoutSelect().getVisibility() == View.GONE) {
                    activity.getSelect().setVisibility(View.VISIBLE);
                }

            });

        } else {
            // Type 0 only shows a dialog, and type 3 opens the picture viewer. Audio and video are
            // copied into an AddLessonBean for the player.
            holder.image.setOnClickListener(v -> {
                if (listBean.getType() == 0) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("需要登录到 http://courseware.example 下载查看")
                            .setNegativeButton("确定", (dialog, which) -> {

                            })
                            .show();
                } else if (listBean.getType() == 3) {
                    ((LessonsDetailsActivity) mContext).displayPicture(listBean.getAddress());
                } else {
                    AddLessonBean lessonBean = new AddLessonBean();
                    lessonBean.setImage(listBean.getHeadImg());
                    lessonBean.setType(listBean.getType());
                    lessonBean.setOss_VideoId(listBean.getOSS_videoId());
                    lessonBean.setAddress(listBean.getAddress());
                    lessonBean.setLessonTitle(listBean.getTitle());
                    ((LessonsDetailsActivity) mContext).initVideoView(lessonBean);
                }
            });
        }
        holder.title.setText(listBean.getTitle());
    }

    @Override
    public int getItemCount() {
        return mListBeans.size();
    }

    /**
     * Lossless PNG at quality 100; the quality argument has no effect for PNG.
     */
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tip, title;
        ImageView image, ic_play;
        ImageView close;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            close = (ImageView) itemView.findViewById(R.id.close);
            ic_play = (ImageView) itemView.findViewById(R.id.ic_play);
            tip = (TextView) itemView.findViewById(R.id.tip);
            title = (TextView) itemView.findViewById(R.id.title);
            // Every tile gets the square height. Outside edit mode the width and title width are
            // fixed too, and the item and root view switch to wrap_content so tiles size to the
            // image.
            image.getLayoutParams().height = imageHeight;
            if (!mIsEdit) {
                title.setMaxWidth(imageHeight);
                image.getLayoutParams().width = imageHeight;
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemView.findViewById(R.id.root_view).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        }
    }

    /**
     * Resolves the Uri to a path and accepts only files that MediaFile classifies as audio or
     * video. It rejects a path already present among the items' addresses, then appends one entry
     * with type 1 (audio) or 2 (video).
     */
    public void addFile(Uri uri) {//添加素材
        String file = FileUtil.getPath(mContext, uri);
        if (!MediaFile.isAudioFileType(file)&&!MediaFile.isVideoFileType(file)){
            Toast.makeText(mContext, "不支持此格式的素材文件,只支持音视频文件", Toast.LENGTH_SHORT).show();
            return;
        }
        for (MaterialListBean mListBean : mListBeans) {
            if (file.equals(mListBean.getAddress())){
                Toast.makeText(mContext, "该素材已经添加过了", Toast.LENGTH_SHORT).show();
                return;
            }
        }
            if (MediaFile.isAudioFileType(file)) {
                MaterialListBean audio = new MaterialListBean();
                // Uses the text after the last '/' as the title. A path without '/' gives
                // lastIndexOf -1, so the whole path is used.
                audio.setTitle(file.substring(file.lastIndexOf('/') + 1));
                audio.setType(1);
                audio.setAddress(file);
                audio.setCanUse(true);
                mListBeans.add(audio);
            }

            if (MediaFile.isVideoFileType(file)) {
                MaterialListBean video = new MaterialListBean();
                video.setTitle(file.substring(file.lastIndexOf('/') + 1));
                video.setType(2);
                video.setCanUse(true);
                video.setAddress(file);
                mListBeans.add(video);
            }
            notifyDataSetChanged();

            // Checks for exactly 10, so the selector is hidden only on the add that reaches that
            // count.
            if (mListBeans.size() == 10) {
                AddCourseActivity activity = (AddCourseActivity) mContext;
                activity.getSelect().setVisibility(View.GONE);
            }
        }


    /**
     * Returns one frame chosen by the retriever, or null when the source cannot be opened or
     * decoded. The exceptions are only printed, and release runs in every case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    public List<MaterialListBean> getListBeans() {
        return mListBeans;
    }

    /**
     * When the bean is not usable and has a positive price, a payment screen is started with
     * request code 111 and the price and material id as extras. Execution then continues into the
     * duplicate check and the append.
     */
    public void add(MaterialListBean bean) {
        if (!bean.isCanUse()&&bean.getRealPrice()>0.0) {
            Toast.makeText(mContext, "您需要购买该素材才可以使用", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mContext, PayActivity.class);
            intent.putExtra("action_pay_ebk", "action_material_pay");
            intent.putExtra("amount",bean.getRealPrice());
            intent.putExtra("materialId",bean.getMaterialId());
            ((AddCourseActivity) mContext).startActivityForResult(intent, 111);
        }
        for (MaterialListBean mListBean : mListBeans) {
            // Duplicates are matched by materialId, and id 0 is never treated as a duplicate, so
            // several beans with id 0 can coexist.
            if (mListBean.getMaterialId() == bean.getMaterialId()&&bean.getMaterialId()!=0) {
                Toast.makeText(mContext, "该素材已经添加过了", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mListBeans.add(bean);
        notifyDataSetChanged();
        if (mListBeans.size() == 10) {
            AddCourseActivity activity = (AddCourseActivity) mContext;
            activity.getSelect().setVisibility(View.GONE);
        }
    }

    public void addPicture(MaterialListBean bean) {
        for (MaterialListBean materialListBean : mListBeans) {
            // Only existing type 3 entries are compared by address, so a picture may share an
            // address with a non-picture item.
            if (materialListBean.getType()==3&&materialListBean.getAddress().equals(bean.getAddress())){
                Toast.makeText(mContext, "该图片已经添加过了", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mListBeans.add(bean);
        notifyDataSetChanged();
        if (mListBeans.size() == 10) {
            AddCourseActivity activity = (AddCourseActivity) mContext;
            activity.getSelect().setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the index of the last unusable item and removes only that one. For example, [usable,
     * unusable, unusable] yields position 2, and index 1 stays. With no unusable items, position
     * stays -1 and nothing is removed.
     */
    public void clearNoBuy() {
        int position=-1;
        for (int i = 0; i < mListBeans.size(); i++) {
            if (!mListBeans.get(i).isCanUse()){
                position=i;
        }
        }
        if (position>-1&&position<mListBeans.size()) {
            mListBeans.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every item as usable and redraws the list.
     */
    public void setAllCanUse() {
        for (MaterialListBean mListBean : mListBeans) {
            mListBean.setCanUse(true);
        }
        notifyDataSetChanged();
    }
}
