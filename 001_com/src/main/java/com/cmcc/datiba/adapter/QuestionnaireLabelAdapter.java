/*
 * Binds a list of questionnaire labels to grid cells, each showing a project name and a picture.
 * setLabelList swaps in a new list and refreshes the grid, and getView fills a recycled or newly
 * inflated cell from the label at that position. Pictures load through one Volley ImageLoader
 * built once in the constructor from the engine's shared request queue and the application's
 * bitmap cache. The entry whose name equals the localized "all activity" string gets a bundled
 * icon instead of a network picture.
 */
package com.cmcc.datiba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.bean.QuestionnaireLabelInfo;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.example.datiba.servey.R;
import com.example.datiba.utils.SerUrlS;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireLabelAdapter extends BaseAdapter {

    private Context mContext;

    private ImageLoader mImageLoader;

    private List<QuestionnaireLabelInfo> mLabelList;

    /**
     * The list is created before the null check, but a null context still throws, so no adapter is
     * ever built without a context.
     */
    public QuestionnaireLabelAdapter(Context ctx) {
        super();
        mLabelList = new ArrayList<QuestionnaireLabelInfo>();

        if (ctx == null) {
            throw new IllegalArgumentException("null params!");
        }

        mContext = ctx;
        mImageLoader = new ImageLoader(DTBTaskEngine.getInstance().getVolleyRequestQueue(),
                DaTiBaApplication.getInstance().getAppBitmapCache());
    }

    /**
     * The list is kept by reference and must not be null, since getCount calls size on it
     * directly.
     */
    public void setLabelList(List<QuestionnaireLabelInfo> labelList) {
        mLabelList = labelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLabelList.size();
    }

    @Override
    public QuestionnaireLabelInfo getItem(int position) {
        return mLabelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.grid_view_item_questionnaire_label_main_page, null);
            holder.imgLabelPicture = (NetworkImageView) convertView
                    .findViewById(R.id.image_view_questionnaire_label_image);
            holder.tvProjectTitle = (TextView) convertView.findViewById(R.id.text_view_questionnaire_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QuestionnaireLabelInfo qli = mLabelList.get(position);

        String projectName = qli.getProjectName();
        holder.tvProjectTitle.setText(projectName);

        // Cells are recycled, so both branches must set the URL and both fallback images;
        // otherwise a cell could keep the picture of the label it showed before.
        if (mContext.getString(R.string.label_main_page_all_activity).equals(projectName)) {
            // An empty URL means no network picture is requested, so the bundled icon set on the
            // next two lines is what shows.
            holder.imgLabelPicture.setImageUrl("", mImageLoader);
            holder.imgLabelPicture.setDefaultImageResId(R.drawable.icon_all_activity);
            holder.imgLabelPicture.setErrorImageResId(R.drawable.icon_all_activity);
        } else {
            String url = qli.getPictureUrl();
            // The label's picture URL is a path that only becomes a full address once the server
            // prefix is put in front of it.
            url = SerUrlS.SERVER_URL5 + url;
            holder.imgLabelPicture.setImageUrl(url, mImageLoader);
            holder.imgLabelPicture.setDefaultImageResId(R.drawable.icon_questionnaire_label_default_pic);
            holder.imgLabelPicture.setErrorImageResId(R.drawable.icon_questionnaire_label_default_pic);
        }

        return convertView;
    }

    /**
     * Holds the cell's child views, found once at inflation and stored in the cell's tag, so
     * recycled cells skip findViewById.
     */
    private static class ViewHolder {
        NetworkImageView imgLabelPicture;
        TextView tvProjectTitle;
    }

}
