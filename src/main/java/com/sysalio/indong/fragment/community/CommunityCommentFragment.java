/*
 * Shows a topic's first-level comments in a paged list and lets the user reply, like, delete or
 * report them. onPageLoad sends one list request at a time for pageIndex and sortType. Its
 * callbacks fill commentList, end the refresh gesture, set the load state, and may replay a page-1
 * reload that was queued while the request was pending. Pull-refresh, load-more, setSortType and a
 * ToggleHolder event with a true flag all go through that same path. Delete and comment successes
 * post such an event, so their changes come back as a page-1 reload.
 */
package com.sysalio.indong.fragment.community;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zenvirix.hhsoftsdkkit.fragment.BaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityHomeActivity;
import com.sysalio.indong.activity.community.CommunityOfficialDetailsActivity;
import com.sysalio.indong.activity.community.CommunityReportActivity;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.adapter.community.CommentAdapter;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.goodspec.CommentDialog;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.holder.ToggleHolder;
import com.sysalio.indong.model.viewmodel.CommentFirstInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 社区评论
 */
public class CommunityCommentFragment extends BaseLoadFragment implements
		View.OnClickListener {

	/**
	 * Topic whose comments are listed; it and mark are read from the fragment arguments in
	 * initView and sent with every list request.
	 */
	private String topicID;
	private String mark;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Shown in place of the list, together with statusText, only by refreshEmptyState inside
	 * CommunityOfficialDetailsActivity.
	 */
	private NestedScrollView scrollView;
	private TextView statusText;
	/**
	 * pageIndex is the next page to request and starts at 1. loadedCount is the size of the last
	 * page received, and is 0 after any failure or empty answer. Load-more is offered only while
	 * loadedCount equals pageSize: 15 rows allow page 2, while 9 rows end paging.
	 */
	private int pageIndex = 1, pageSize = 15, loadedCount = 0;
	/**
	 * True while a list request is pending; onPageLoad holds new calls back until a callback clears it.
	 */
	private boolean loading = false;
	/**
	 * Set when a page-1 reload is asked for while a request for another page or sort is pending;
	 * the callback then runs it.
	 */
	private boolean reloadPending = false;
	/**
	 * Page and sort of the latest request sent.
	 */
	private int requestPage;
	private String requestSort;
	/**
	 * The adapter keeps this same list object for its whole life: page 1 clears and refills it
	 * rather than replacing it, so notifyDataSetChanged is enough.
	 */
	private List<CommentFirstInfo> commentList;
	private CommentAdapter adapter;
	/**
	 * Sort key sent with each list request; it starts at "0" and is changed only through
	 * setSortType.
	 */
	private String sortType="0";

	@Override
	protected void initView() {
		topViewManager().topView().removeAllViews();
		// EventBus throws when an object registers twice, so registration is guarded; onDestroy
		// unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// getArguments() must be set and carry "mark" and "topicID", or this line throws.
		mark = getArguments().getString("mark");
		topicID = getArguments().getString("topicID");

		topViewManager().topView().removeAllViews();
		initViews();
		initRecyclerView();
		initRefresh();
		recyclerView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
		// 加载数据
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		// Tapping the no-data status view puts the page back into the loading state.
		loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
	}

	@Override
	public void onClick(View v) {

	}

	private void initViews() {
		View view = View.inflate(getPageContext(), R.layout.layout_recycleview, null);
		refreshLayout = getViewByID(view, R.id.srl_refresh_layout);
		recyclerView=getViewByID(view, R.id.recycler_view_list);
		scrollView = getViewByID(view, R.id.sv_show_empty_info);
		statusText = getViewByID(view, R.id.tv_recycler_view_empty);
		containerView().addView(view);
	}

	private void initRecyclerView() {
		// A staggered grid with a single span lays items out as a plain vertical list.
		final StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				// With a single span, only the first entry is filled; the second keeps its initial
				// 0.
				int[] firstVisiblePositions=new int[2];
				layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
				// Once scrolling stops with item 1 first visible, span assignments are dropped so
				// the layout recomputes item placement.
				if (newState==RecyclerView.SCROLL_STATE_IDLE &&(firstVisiblePositions[0]==1||firstVisiblePositions[1]==1)){
					layoutManager.invalidateSpanAssignments();
				}
			}
		});
	}

	private void initRefresh() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// A pull refresh always restarts at page 1, and onPageLoad replaces the list when
				// that page arrives.
				pageIndex = 1;
				onPageLoad();
			}
		});
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

		refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
			@Override
			public boolean canLoadMore(View contentView) {
				// Load-more is allowed only after a full page and while no request is pending, so
				// page N+1 is never asked for while page N is in flight.
				return loadedCount == pageSize && !loading;
			}
			@Override
			public boolean canRefresh(View contentView) {
				// The content is never reported as being at its top boundary, so dragging the list
				// does not start a pull-down refresh.
				return false;
			}
		});
		refreshLayout.setOnLoadMoreListener(layout -> {
			// The page number is raised before the call; canLoadMore has already ensured that no
			// request is pending, so onPageLoad sends it.
			pageIndex++;
			onPageLoad();
		});
	}

	@Subscribe
	public void receiveSticky(ToggleHolder stickyEvent) {
		// Only a true flag reloads. ToggleHolder(true) is posted by deleteComment and sendComment
		// here and by the post list's delete, so each registered fragment of either kind reloads
		// page 1.
		if (stickyEvent.getFlag()) {
			pageIndex = 1;
			onPageLoad();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onPageLoad() {
		// A call made while a request is pending is not sent; a page-1 reload that the pending
		// request does not already cover is remembered and run once that request ends.
		if (loading) {
			// Example: page 2 is pending and the user pulls to refresh. pageIndex is now 1 and
			// requestPage is 2, so the reload is queued. If page 1 with the same sort is already
			// pending, the call is dropped because that request covers it.
			if (1 == pageIndex && (1 != requestPage || !sortType.equals(requestSort))) reloadPending = true;
			return;
		}
		// Page and sort are captured here because pageIndex and sortType can change before the
		// callback runs; the callbacks read requestPage, not pageIndex.
		loading = true;
		requestPage = pageIndex;
		requestSort = sortType;
		addRequestCallToMap("getCommentList",
				TopicApi.getTopicCommentList(pageIndex, pageSize, topicID, mark,UserPrefs.getUserIdOrZero(getPageContext()),sortType,(call, response) -> {
					// Cleared first so that the reload replayed at the end of this callback is not
					// held back again.
					loading = false;
					// Ends the gesture that started this request: load-more for later pages,
					// refresh for page 1.
					if (1 != requestPage) refreshLayout.finishLoadMore();
					else refreshLayout.finishRefresh();
					int code = response.code;
					// 100 means rows were returned, 101 means none, and any other code is a
					// failure.
					if (100 == code) {
						List<CommentFirstInfo> lsResult = (List<CommentFirstInfo>) response.object;
						// A null list counts as zero rows, which also stops further load-more.
						loadedCount = (null != lsResult) ? lsResult.size() : 0;
						if (1 == requestPage) {
							// Page 1 replaces the rows in place; the adapter is built on the first
							// success and only notified afterwards.
							if (null == commentList) commentList = new ArrayList<>();
							else commentList.clear();
							if (null != lsResult) commentList.addAll(lsResult);
							if (null == adapter) {
								adapter = new CommentAdapter(getPageContext(), commentList, new CommentItemListener());
								recyclerView.setAdapter(adapter);
							}
							else adapter.notifyDataSetChanged();
						} else {
							// Later pages append. This relies on commentList and adapter existing
							// from an earlier page-1 success, which always comes first because
							// loadedCount reaches pageSize only after a successful load.
							if (null != lsResult) commentList.addAll(lsResult);
							adapter.notifyDataSetChanged();
						}
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else if (101 == code) {
						loadedCount = 0;
						// An empty first page shows the no-data state; an empty later page only
						// means the end was reached.
						if (1 == requestPage) loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						else ToastUtils.getInstance().showToast(getPageContext(), R.string.topic_list_had_no_more_data);
					} else {
						// Resetting to 0 blocks load-more until a successful reload.
						loadedCount = 0;
						if (1 == requestPage) loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						else ToastUtils.getInstance().showToast(getPageContext(), R.string.hh_load_failed);
					}
					// Runs after the load state is set, so its SUCCESS state can override NODATA
					// or FAILED on the details screen.
					refreshEmptyState(response.code);
					// A page-1 reload queued while this request was pending is sent now, using the
					// current sortType.
					if (reloadPending) {
						reloadPending = false;
						onPageLoad();
					}
				}, (call, error) -> {
					// A transport failure is handled like a failure code: paging stops, page 1
					// shows the failed state, and later pages only toast.
					loadedCount = 0;
					loading = false;
					if (1 != requestPage) {
						refreshLayout.finishLoadMore();
					}
					else {
						refreshLayout.finishRefresh();
					}
					if (1 == requestPage) loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					else ToastUtils.getInstance().showToast(getPageContext(), R.string.hh_load_failed);
					// -1 is not 101, so refreshEmptyState picks the network-failure text.
					refreshEmptyState(-1);
					// A cancelled call does not replay the queued reload.
					if (reloadPending && !call.isCanceled()) {
						reloadPending = false;
						onPageLoad();
					}
				}));
	}

	/**
	 * Chooses between the list and the inline empty-info view. The list is shown outside
	 * CommunityOfficialDetailsActivity, when pageIndex is not 1, or when the code is 100.
	 * Otherwise 101 gives the not-found text and any other code gives the network-failure text. In
	 * that case the load state is forced to SUCCESS so the inline text is what shows.
	 */
	private void refreshEmptyState(int code) {
		scrollView.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		if (getActivity() instanceof CommunityOfficialDetailsActivity && 1 == pageIndex && 100 != code) {
			if (101 == code) {
				statusText.setText(getString(R.string.not_found));
			} else {
				statusText.setText(getString(R.string.network_request_failed));
			}
			loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			refreshLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles clicks from CommentAdapter. position indexes commentList, and for reply rows
	 * location indexes that comment's lsPostComment. The methods below take location -1 to mean
	 * the first-level comment itself.
	 */
	private class CommentItemListener implements com.zenvirix.imp.AdapterViewClickListener {

		@Override
		public void onAdapterViewClick(int position, View view) {
			switch (view.getId()) {
				case R.id.tv_item_recycler_view_content_send:
					// Every action in this listener except expanding replies first sends a
					// logged-out user to LoginActivity.
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), LoginActivity.class));
					} else {
						DialogUtil.showMomentsDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(), bundle -> {
							String content = bundle.getString("content");
							// Flag "1" makes sendComment reply to the first-level comment;
							// location is not read in that case.
							sendComment(position, -1, "1", content);
						});
					}
					break;
				case R.id.iv_item_recycler_view_content_praise:
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), LoginActivity.class));
					} else {
						// Disabled until praiseComment's callback re-enables it, so repeated taps
						// do not send duplicate requests.
						view.setEnabled(false);
						praiseComment(position, -1, view);
					}
					break;
				case R.id.iv_item_recycler_view_head_pic:
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), LoginActivity.class));
					} else {
						Intent intent = new Intent(getPageContext(), CommunityHomeActivity.class);
						intent.putExtra("friendsID", commentList.get(position).getUserID());
						startActivity(intent);
					}
					break;
				case R.id.tv_comment_second_more:
					// Toggles the reply section's state: 1 becomes 0, and any other value becomes
					// 1.
					if (1 == commentList.get(position).getSecondCommentBottomShowState()) {
						commentList.get(position).setSecondCommentBottomShowState(0);
					} else {
						commentList.get(position).setSecondCommentBottomShowState(1);
					}
					adapter.notifyDataSetChanged();
					break;
				// 点击了评论的删除或举报
				case R.id.view_circle:
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), LoginActivity.class));
					} else {
						// 当前登录用户和该条评论用户的userID是否一致，相同则显示删除，否则显示举报
						if (UserPrefs.getUserIdOrZero(getPageContext()).equals(commentList.get(position).getUserID())) {
							// In dialog type "3", the title text acts as the delete button.
							CommentDialog dialog = new CommentDialog(getPageContext(),"3","","");
							if (!dialog.isShowing()) {
								dialog.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
							}
							dialog.getTitleText().setOnClickListener(view1 -> {
								dialog.dismiss();
								deleteComment(position, -1);
							});
						} else {
							CommentDialog dialog = new CommentDialog(getPageContext(), "4", "", "");
							if (!dialog.isShowing()) {
								dialog.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
							}
							dialog.getTitleText().setOnClickListener(view1 -> {
								dialog.dismiss();
								Intent intent = new Intent(getPageContext(), CommunityReportActivity.class);
								// reportType "2", with keyID set to the comment id, marks the
								// report as one about a comment.
								intent.putExtra("reportType", "2");
								intent.putExtra("keyID", commentList.get(position).getCommentID());
								startActivity(intent);
							});
						}
					}
					break;
			}
		}

		@Override
		public void onAdapterChildViewClick(int position, int location, View view) {
			switch (view.getId()) {
				case R.id.iv_item_recycler_second_send:
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), LoginActivity.class));
					} else {
						//点击用户对自己评论的回复，弹出删除和编辑
						if (UserPrefs.getUserIdOrZero(getPageContext()).equals(commentList.get(position).getLsPostComment().get(location).getUserID())) {
							CommentDialog dialog = new CommentDialog(getPageContext(), "1", "", "");
							if (!dialog.isShowing()) {
								dialog.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
							}
							dialog.getTitleText().setOnClickListener(view1 -> {
								dialog.dismiss();
								deleteComment(position, location);
							});
							dialog.getContentText().setOnClickListener(view1 -> {
								dialog.dismiss();
								//弹出编辑弹框
								DialogUtil.showMomentsDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(), bundle -> {
									String content = bundle.getString("content");
									sendComment(position, location, "2", content);
								});
							});
						} else {
							DialogUtil.showMomentsDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(), bundle -> {
								String content = bundle.getString("content");
								sendComment(position, location, "2", content);
							});
						}
					}
					break;
				case R.id.iv_item_recycler_second_praise:
					if (!UserPrefs.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), LoginActivity.class));
					} else {
						view.setEnabled(false);
						praiseComment(position, location, view);
					}
					break;
			}
		}
	}

	/**
	 * Resolves the id from location: -1 means the first-level comment, otherwise the reply at that
	 * index. It then deletes with type "2", and on success posts ToggleHolder(true), which reloads
	 * page 1 through receiveSticky.
	 */
	private void deleteComment(int position, int location) {
		String id = -1 == location ? commentList.get(position).getCommentID() : commentList.get(position).getLsPostComment().get(location).getCommentID();
		ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
		addRequestCallToMap("deleteTopicInfo", TopicApi.deleteTopic("2", id,
				(call, response) -> {
					ToastUtils.getInstance().dismissProgressDialog();
					// The server message is shown whatever the result code.
					ToastUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) EventBus.getDefault().post(new ToggleHolder(true));
				},
				(call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}

	/**
	 * Toggles a like on the comment or reply picked by location. It writes the returned isPraise
	 * and praiseNum onto that same item, so the row shows the server's count.
	 */
	private void praiseComment(int position, int location, View view) {
		String id = -1 == location ? commentList.get(position).getCommentID() : commentList.get(position).getLsPostComment().get(location).getCommentID();
		ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
		addRequestCallToMap("postPraise", TopicApi.addPraiseRecord(id, "2", UserPrefs.getUserIdOrZero(getPageContext()), (call, response) -> {
			// Re-enabled in both callbacks, undoing the disable done at the click.
			view.setEnabled(true);
			ToastUtils.getInstance().dismissProgressDialog();
			ToastUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				String isPraise = JsonUtils.getStringOrEmpty(response.result, "isPraise");
				String praiseNum = JsonUtils.getStringOrEmpty(response.result, "praiseNum");
				if (-1 == location) {
					commentList.get(position).setIsPraise(isPraise);
					commentList.get(position).setPraiseNum(praiseNum);
				} else {
					commentList.get(position).getLsPostComment().get(location).setIsPraise(isPraise);
					commentList.get(position).getLsPostComment().get(location).setPraiseNum(praiseNum);
				}
				// The rows were edited in place, so notifying the adapter redraws them.
				adapter.notifyDataSetChanged();
			}

		}, (call, error) -> {
			view.setEnabled(true);
			RequestErrorHandler.handleFailure(getPageContext(), call);
		}));
	}

	/**
	 * commentID is the target: the first-level comment for flag "1", otherwise the reply at
	 * location, which must then be a valid index. parentCommentID is always the first-level
	 * comment. For example, replying to reply 2 of comment 0 sends reply 2's id and comment 0's
	 * id.
	 */
	private void sendComment(int position, int location, String flag, String content) {
		String commentID = "1".equals(flag) ? commentList.get(position).getCommentID() : commentList.get(position).getLsPostComment().get(location).getCommentID();
		String parentCommentID = commentList.get(position).getCommentID();
		String userID = UserPrefs.getUserIdOrZero(getPageContext());
		ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
		addRequestCallToMap("pushComment", TopicApi.addTopicComment(topicID, userID, commentID, parentCommentID, content, "", "0", (call, response) -> {
			ToastUtils.getInstance().dismissProgressDialog();
			ToastUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				// On success, the input dialog closes, the list is reloaded through the event, and
				// the load state is set to LOADING.
				DialogUtil.dismissMomentsDialog();
				EventBus.getDefault().post(new ToggleHolder(true));
				loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		}, (call, error) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}
	/**
	 * sortType is stored at once; if a load is pending, the reload runs when it ends and uses
	 * it.
	 */
	public void setSortType(String sortType) {
		this.sortType = sortType;
		// Sorting always restarts at page 1; onPageLoad checks both the page and the sort against
		// requestSort when a request is pending.
		pageIndex = 1;
		onPageLoad();
	}
}
