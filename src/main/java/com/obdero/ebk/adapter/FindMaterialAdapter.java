/*
 * Lists study materials with a cover, title, speaker, plain-text summary, click count, length in
 * minutes and a labelled corner tag for the kind of material. getView fills each recycled row from
 * getItem, getDescription turns the HTML main point into plain text, and the switch on type picks
 * the tag's text and background. It uses the same row layout as the directory list but reveals two
 * extra parts of it when a row is first inflated.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.MaterialDetails;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindMaterialAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<MaterialDetails> mMaterialInfos;

    public FindMaterialAdapter(Context context, List<MaterialDetails> mMaterialInfos) {
        this.mContext = context;
        this.mMaterialInfos = mMaterialInfos;
    }

    @Override
    public int getCount() {
        return mMaterialInfos.size();
    }

    @Override
    public MaterialDetails getItem(int position) {
        return mMaterialInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_theory, null);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_visitorNum = (TextView) convertView.findViewById(R.id.tv_visitorNum);
            viewHolder.tv_length = (TextView) convertView.findViewById(R.id.tv_length);
            viewHolder.ll_bf = (LinearLayout) convertView.findViewById(R.id.ll_bf);
            // The bf block and the tip label are made visible only at inflation; nothing hides
            // them later, so recycled rows keep them shown.
            viewHolder.ll_bf.setVisibility(View.VISIBLE);
            viewHolder.tv_tip = (TextView) convertView.findViewById(R.id.tip);
            viewHolder.tv_tip.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MaterialDetails item = getItem(position);
        viewHolder.tv_title.setText(item.getTitle());
        StringBuilder nameBuilder = new StringBuilder();
        // A null nickname becomes empty, and the prefix is added only for a non-empty name, so Tom
        // gives 主讲：Tom and null gives an empty speaker line.
        nameBuilder.append(item.getNickname() == null ? "" : item.getNickname());
        if (nameBuilder.length() > 0) {
            nameBuilder.insert(0, "主讲：");
        }
        viewHolder.tv_name.setText(nameBuilder.toString());
        viewHolder.tv_description.setText(getDescription(item.getMainPoint()));
        viewHolder.tv_visitorNum.setText(String.valueOf(item.getClickNum()));
        viewHolder.tv_length.setText(String.valueOf(item.getLength()) + "分钟");
        Glide.with(mContext).load(item.getHeadImg()).centerCrop()
                .into(viewHolder.iv_image);
        // Any type outside 0 to 3 leaves the tip's text and background as an earlier bind of this
        // recycled row set them.
        switch (item.getType()) {
            //资料类型（0：电子课件  1音频 2 视频   3 图片）
            case 0:
                viewHolder.tv_tip.setText("电子课件");
                viewHolder.tv_tip.setBackgroundResource(R.drawable.tip_2);
                break;
            case 1:
                viewHolder.tv_tip.setText("音频");
                viewHolder.tv_tip.setBackgroundResource(R.drawable.tip_3);
                break;
            case 2:
                viewHolder.tv_tip.setText("视频");
                viewHolder.tv_tip.setBackgroundResource(R.drawable.tip_top_right_radio);
                break;
            case 3:
                viewHolder.tv_tip.setText("图片");
                viewHolder.tv_tip.setBackgroundResource(R.drawable.tip_2);
                break;
        }
        return convertView;
    }

    /**
     * Null yields an empty summary; otherwise tags are removed first, then control characters.
     */
    private String getDescription(String mainPoint) {
        if (mainPoint == null)
            return "";
        String str = mainPoint;
        // Matches any opening or closing tag, so <p>Hi<br/>there</p> becomes Hithere, with no
        // space between the joined words.
        String regxpForHtml = "</?[^>]+>"; // 过滤所有以<开头以>结尾的标签
        Pattern pattern = Pattern.compile(regxpForHtml);
        Matcher matcher = pattern.matcher(str);
        str = matcher.replaceAll(""); // 过滤html标签
        // The alternation is <a> plus whitespace, a tab, a carriage return, or a line feed
        // followed by </a>. Since the first pass already removed every tag, this in practice
        // deletes tabs and carriage returns.
        String REGEX_SCRIPT = "<a>\\s*|\t|\r|\n</a>";//去掉制表符、回车等
        str = str.replaceAll(REGEX_SCRIPT, "");
        return str;
    }

    class ViewHolder {
        private ImageView iv_image;
        private TextView tv_title;
        private TextView tv_description;
        private TextView tv_name;
        private TextView tv_visitorNum;
        private TextView tv_length;
        private LinearLayout ll_bf;
        private TextView tv_tip;
    }
}
