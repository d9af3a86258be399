/*
 * Carries out the three actions of a post's more popup for a CommunityPostListFragment, using each
 * index it receives as a position in that fragment's data list. The first action likes the post
 * through praisePost, the second shares it, and the third opens its details. The first two send a
 * logged-out user to LoginActivity instead.
 */
package com.sysalio.indong.fragment.community;

import android.content.Intent;

import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.sysalio.indong.activity.community.CommunityOfficialDetailsActivity;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.goodspec.PostMorePopup;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.ShareDialogHelper;
import com.sysalio.indong.helper.UserPrefs;

class PostActionHandler implements PostMorePopup.PostActionListener {
    /**
     * The fragment that built the popup; it supplies the context, data list and navigation for
     * every option.
     */
    final CommunityPostListFragment owner;

    PostActionHandler(CommunityPostListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onOptionOne(int index) {
        Intent intent;
        if (!UserPrefs.isLoggedIn(this.owner.getPageContext())) {
            intent = new Intent(this.owner.getPageContext(), LoginActivity.class);
            this.owner.startActivity(intent);
        } else {
            this.owner.praisePost(index);
        }
    }

    @Override
    public void onOptionTwo(int position) {
        Intent intent;
        if (!UserPrefs.isLoggedIn(owner.getPageContext())) {
            intent = new Intent(owner.getPageContext(), LoginActivity.class);
            owner.startActivity(intent);
            return;
        }
        // 设置分享参数
        HHSoftShareInfo info = new HHSoftShareInfo();
        info.setActivity(owner.getActivity());
        // The share carries a new local photo path from PictureUtils, along with the post's title,
        // description and share link.
        info.setLocalImagePath(PictureUtils.newPhotoPath());
        info.setShareTitle(owner.getPageDataList().get(position).getShareTitle());
        info.setShareDesc(owner.getPageDataList().get(position).getShareContent());
        info.setLinkUrl(owner.getPageDataList().get(position).getTopicShareUrl());//动态的路径
        ShareDialogHelper.showShareDialog(owner.getPageContext(), owner.containerView(), info);
    }

    @Override
    public void onOptionThree(int position) {
        Intent intent = new Intent(owner.getPageContext(), CommunityOfficialDetailsActivity.class);
        intent.putExtra("topicID",owner.getPageDataList().get(position).getTopicID());
        // Same rule as the fragment's onItemClick: topic type "3" gives mark "2", and any other
        // type gives "1".
        if ("3".equals(owner.getPageDataList().get(position).getTopicType())){
            intent.putExtra("mark","2");
        }else {
            intent.putExtra("mark","1");
        }
        owner.startActivity(intent);
    }
}
