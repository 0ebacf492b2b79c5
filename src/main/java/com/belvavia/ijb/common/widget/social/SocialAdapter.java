/*
 * Backs a ListView of social posts, binding each Social to a recycled row that shows author,
 * relative time, text, images, likes and comments. getView inflates a row once and caches its
 * views, a comment adapter, a liked-list adapter and a popup in a ViewHolder tag; setData then
 * rebinds everything for the position. update and remove find a post by id and redraw only when
 * its row is on screen, allowing for header views. Delete, like, unlike, reply, comment deletion
 * and image taps are forwarded to the OnSocialItemListener set by the owner, and login state is
 * read from App's current user.
 */
package com.belvavia.ijb.common.widget.social;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavia.ijb.R;
import com.belvavia.ijb.common.app.App;
import com.belvavia.ijb.common.util.ImageLoaderUtils;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.util.RelativeDateFormatUtil;
import com.belvavia.ijb.common.util.T;
import com.belvavia.ijb.common.widget.CircleImageView;
import com.belvavia.ijb.mvp.model.bean.Comment;
import com.belvavia.ijb.mvp.model.bean.Social;
import com.belvavia.ijb.mvp.model.bean.User;

import java.util.List;

public class SocialAdapter extends BaseAdapter {
    private OnSocialItemListener onSocialItemListener;
    /**
     * Time in milliseconds of the last accepted like tap, shared by all rows; like taps within 700
     * ms of it are dropped. Starting at 0 lets the first tap through.
     */
    private long mLasttime = 0;
    /**
     * Backing list; getCount and getItem read it directly, so it must be set before the list is
     * shown.
     */
    private List<Social> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    public SocialAdapter(Context context, List<Social> datas) {
        this.mDatas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnSocialItemListener(OnSocialItemListener onSocialItemListener) {
        this.onSocialItemListener = onSocialItemListener;
    }

    /**
     * Swaps the list reference without notifying; call notifyDataSetChanged afterwards to redraw.
     */
    public void setDatas(List<Social> datas) {
        mDatas = datas;
    }

    public List<Social> getDatas() {
        return mDatas;
    }

    /**
     * Appends into the current list object, so a list handed to the constructor or setDatas is
     * changed too; no redraw is triggered.
     */
    public void addDatas(List<Social> datas) {
        mDatas.addAll(datas);
    }

    /**
     * Empties the list in place when present, without notifying the ListView.
     */
    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever posts are inserted or removed.
        return position;
    }

    /**
     * Replaces the post with the same id and rebinds its row in place only if that row is on
     * screen; offscreen rows get the new data when getView runs on scroll. Nothing happens when no
     * post has the id.
     */
    public void update(ListView listView, Social model) {
        int position = getDataPosition(model.getId());
        if (-1 != position) {
            mDatas.set(position, model);
            // 如果item可见，重新设置数据，不可见，下拉滚动条时自然会加载。
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            // ListView positions count header views, so the adapter index is shifted: with 2
            // headers, post 3 sits at list position 5, and with first visible 4 it is child 1.
            int index = position + listView.getHeaderViewsCount();
            if (index >= first && index <= last) {
                View view = listView.getChildAt(index - first);
                // Skips children without a ViewHolder tag rather than casting them.
                if (view.getTag() instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    setData(holder, position);
                }
            }
        }
    }

    /**
     * Drops the post with the given id, using the same header-adjusted index as update; the
     * ListView is notified only when the removed row was visible.
     */
    public void remove(ListView listView, int modelId) {
        int position = getDataPosition(modelId);
        if (-1 != position) {
            mDatas.remove(position);

            //可见时刷新,不可见的话,下拉滚动条时自然会加载
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            int index = position + listView.getHeaderViewsCount();
            if (index >= first && index <= last) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan returning the first post whose id matches, or -1 when none does.
     */
    private int getDataPosition(int modelId) {
        for (int index = 0; index < mDatas.size(); index++) {
            if (mDatas.get(index).getId() == modelId) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Rebinds every part of a row from the post at position. Rows are recycled, so each branch
     * sets visibility both ways and every listener is reassigned, keeping a previous post's state
     * and callbacks from leaking into this one.
     */
    private void setData(final ViewHolder holder, final int position) {
        L.e("==>  holder setData ");
        final Social social = mDatas.get(position);
        ImageLoaderUtils.displayImgToCircleImageView(social.getUser().getHeadUrl(), holder.imgHead, R.drawable.default_useravatar);
        holder.txtUserName.setText(social.getUser().getUsername());
        holder.txtTime.setText(RelativeDateFormatUtil.format(social.getCreateDate()));
        holder.txtContent.setText(social.getContent());
        // Posts with empty text hide the content view rather than leaving a blank line.
        holder.txtContent.setVisibility(TextUtils.isEmpty(social.getContent()) ? View.GONE : View.VISIBLE);

        // The delete button appears only when a user is logged in and wrote this post.
        if (App.getInstance().getUser() != null && App.getInstance().getUser().getId() == social.getUser().getId()) {
            holder.txtDelete.setVisibility(View.VISIBLE);
        } else {
            holder.txtDelete.setVisibility(View.GONE);
        }
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onSocialItemListener != null) {
                    onSocialItemListener.delete(social.getId());
                }
            }
        });
        // The container for likes and comments is shown when either exists; each list inside is
        // then shown or hidden on its own.
        if (social.hasLiked() || social.hasComment()) {

            if (social.hasLiked()) {
                holder.listLiked.setSpanClickListener(new ISpanClick() {

                    @Override
                    public void onClick(int position) {
                        social.getLikeds().get(position).getUser().getUsername();
                        social.getLikeds().get(position).getUser().getId();
                    }
                });
                // The row's own adapter is refilled and reattached, so one adapter per row view
                // serves every post bound to it.
                holder.likedListAdapter.setDatas(social.getLikeds());
                holder.listLiked.setAdapter(holder.likedListAdapter);
                holder.likedListAdapter.notifyDataSetChanged();
                holder.listLiked.setVisibility(View.VISIBLE);
            } else {
                holder.listLiked.setVisibility(View.GONE);
            }

            if (social.hasComment()) {
                holder.commentAdapter.setDatas(social.getComments());
                holder.listComment.setAdapter(holder.commentAdapter);
                // Logged-out taps do nothing. Tapping one's own comment opens CommentDialog, whose
                // delete action forwards the post and comment ids; tapping someone else's comment
                // starts a reply from the current user to that comment's author.
                holder.commentAdapter.setOnCommentItemClickListener(new CommentAdapter.OnCommentItemClickListener() {

                    @Override
                    public void onItemClick(int commentPosition) {
                        if (App.getInstance().getUser() != null) {
                            final Comment comment = social.getComments().get(commentPosition);
                            if (App.getInstance().getUser().getId() == comment.getUser().getId()) {
                                CommentDialog cDialog = new CommentDialog(mContext, comment);
                                cDialog.setOnCommentDialogClickListener(new CommentDialog.OnCommentDialogClickListener() {

                                    @Override
                                    public void onDeleteClick(View v) {
                                        onSocialItemListener.deleteComment(social.getId(), comment.getId());
                                    }
                                });
                                cDialog.show();
                            } else {
                                if (onSocialItemListener != null) {
                                    onSocialItemListener.reply(social.getId(), App.getInstance().getUser(), comment.getUser());
                                }
                            }
                        }
                    }
                });

                // 添加长按监听
                holder.listComment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        final Comment comment = social.getComments().get(position);
                        CommentDialog cDialog = new CommentDialog(mContext, comment);
                        cDialog.setOnCommentDialogClickListener(new CommentDialog.OnCommentDialogClickListener() {

                            @Override
                            public void onDeleteClick(View v) {
                                onSocialItemListener.deleteComment(social.getId(), comment.getId());
                            }
                        });
                        cDialog.show();
                        return true;
                    }
                });
                holder.listComment.setVisibility(View.VISIBLE);
            } else {
                holder.listComment.setVisibility(View.GONE);
            }
            holder.LinearDigCommentBody.setVisibility(View.VISIBLE);
        } else {
            holder.LinearDigCommentBody.setVisibility(View.GONE);
        }

        // The divider between the like list and the comments shows only when both are present.
        holder.DigLine.setVisibility((social.hasLiked() && social.hasComment()) ? View.VISIBLE : View.GONE);
        // 此处是跳转显示popupWindow
        final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
        // 判断是否已点赞
        if ( App.getInstance().getUser() != null && -1 != social.isTakeLiked( App.getInstance().getUser().getId())) {
            snsPopupWindow.getmActionItems().get(0).mTitle = "取消";
        } else {
            snsPopupWindow.getmActionItems().get(0).mTitle = "赞";
        }
        snsPopupWindow.update();
        // The popup opens only for a logged-in user; otherwise a short login prompt is shown.
        holder.imgSns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (App.getInstance().getUser() != null) {
                    snsPopupWindow.showPopupWindow(view);
                } else {
                    T.showShort(mContext, "请先登录");
                }
            }
        });

        // Item 0 likes or unlikes, item 1 comments; the popup is per row, so the listener is
        // replaced on each bind to act on this post.
        snsPopupWindow.setmItemClickListener(new SnsPopupWindow.OnItemClickListener() {

            @Override
            public void onItemClick(ActionItem actionitem, int itemPosition) {
                switch (itemPosition) {
                    case 0: // 点赞
                        // Debounce example: a tap at 1000 ms is accepted, one at 1500 ms is
                        // dropped (500 < 700), and one at 1800 ms passes because 800 ms have
                        // elapsed.
                        if (System.currentTimeMillis() - mLasttime < 700)
                            return;
                        // 置为刚刚的时间
                        mLasttime = System.currentTimeMillis();
                        if (onSocialItemListener != null) {
                            // 判断是否点赞过，点赞过则取消点赞
                            int curUserFavortId = social.isTakeLiked(App.getInstance().getUser().getId());
                            if ( App.getInstance().getUser() != null&& -1 != curUserFavortId) {
                                onSocialItemListener.disliked(social.getId(), curUserFavortId);
                            } else {
                                onSocialItemListener.liked(social.getId(),  App.getInstance().getUser().getId());
                            }
                        }
                        break;
                    case 1: // 评论
                        if (onSocialItemListener != null) {
                            // Passing the current user as both sender and target marks a top-level
                            // comment rather than a reply to someone.
                            onSocialItemListener.reply(social.getId(),  App.getInstance().getUser(),  App.getInstance().getUser());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // 此处是动态内容的多图或者图片显示
        if (social.hasImg()) {
            holder.multiImageView.setVisibility(View.VISIBLE);
            holder.multiImageView.setList(social.getImgUrls());
            holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ViewGroup imageViews) {
                    onSocialItemListener.onMultiImageItemClick(view, position, imageViews, social.getImgUrls());
                }
            });
        } else {
            holder.multiImageView.setVisibility(View.GONE);
        }
    }

    /**
     * A new row view gets its views looked up and its adapters and popup created once; recycled
     * rows reuse the holder from their tag, and setData rebinds either kind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_social_b, parent, false);
            holder.multiImageView = (MultiImageView) convertView.findViewById(R.id.multiImagView);
            holder.imgHead = (CircleImageView) convertView.findViewById(R.id.headIv);
            holder.txtUserName = (TextView) convertView.findViewById(R.id.nameTv);
            holder.DigLine = convertView.findViewById(R.id.lin_dig);
            holder.txtContent = (TextView) convertView.findViewById(R.id.contentTv);
            holder.txtTime = (TextView) convertView.findViewById(R.id.timeTv);
            holder.txtDelete = (TextView) convertView.findViewById(R.id.deleteBtn);
            holder.imgSns = (ImageView) convertView.findViewById(R.id.snsBtn);
            holder.listLiked = (FavortListView) convertView.findViewById(R.id.favortListTv);
            holder.LinearDigCommentBody = (LinearLayout) convertView.findViewById(R.id.digCommentBody);

            holder.listComment = (AppNoScrollerListView) convertView.findViewById(R.id.commentList);
            // Starts with no data; setData fills it before the comment list is shown.
            holder.commentAdapter = new CommentAdapter(mContext, null);
            holder.likedListAdapter = new LikedListAdapter(mContext);

            holder.snsPopupWindow = new SnsPopupWindow(mContext);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setData(holder, position);
        return convertView;
    }

    /**
     * True for null or "" only; a string of spaces counts as non-empty.
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Actions the adapter hands to its owner; the adapter does not change mDatas for them itself,
     * so the owner is expected to call update or remove once the change is done.
     */
    public interface OnSocialItemListener {
        public void onMultiImageItemClick(View view, int position, ViewGroup imageViews, List<String> imgUrls);

        // 点赞
        public void liked(int socialId, int userId);

        // 回复或者评论
        public void reply(int socialId, User fromUser, User toUser);

        // 删除评论
        public void deleteComment(int socialId, int commentId);

        // 删除点赞
        public void disliked(int socialId, int likedId);

        public void delete(int socialId);
    }

    /**
     * Stored as the row view's tag, so each row view owns one comment adapter, one liked-list
     * adapter and one popup for as long as it is recycled.
     */
    private class ViewHolder {
        MultiImageView multiImageView;
        LinearLayout LinearDigCommentBody;
        TextView txtUserName, txtContent, txtTime, txtDelete;
        CircleImageView imgHead;
        ImageView imgSns;
        View DigLine;
        AppNoScrollerListView listComment;
        CommentAdapter commentAdapter;
        FavortListView listLiked;
        LikedListAdapter likedListAdapter;
        // 点赞、评论的弹出窗口
        SnsPopupWindow snsPopupWindow;
    }

}
