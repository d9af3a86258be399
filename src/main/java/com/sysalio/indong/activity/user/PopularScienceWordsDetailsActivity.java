/*
 * Shows one popular-science article. onCreate reads articleID and adds the header view; onPageLoad
 * fetches the article by that id, and fillArticle fills the title, the view count with add time,
 * and loads the article's detail URL into an X5WebView.
 */
package com.sysalio.indong.activity.user;

import com.sysalio.indong.R;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.view.X5WebView;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.model.ScienceArticleInfo;

public class PopularScienceWordsDetailsActivity extends HHSoftBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(
				R.string.article_details);
		articleId = getIntent().getStringExtra("articleID");

		View headerView = initHeaderView();
		containerView().addView(headerView);

		// Tapping the no-data view puts the page back into LOADING.
		loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		addRequestCallToMap("articleList",
				ApiRequests.getScienceArticleInfo(articleId, (call, response) -> {
					// Only code 100 fills the page; other codes show FAILED with the server
					// message, and network failures go to RequestErrorHandler without changing the
					// load state here.
					if (100 == response.code) {
						article = (ScienceArticleInfo) response.object;
						fillArticle();
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, response.msg);
				}, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
	}

	private View initHeaderView() {
		View view = View.inflate(getPageContext(), R.layout.layout_popular_science_details, null);
		tvTitle = (TextView) getViewByID(view, R.id.tv_science_title);
		tvInfo = (TextView) getViewByID(view, R.id.tv_science_info);
		webView = (X5WebView) getViewByID(view, R.id.wv_science_content);

		return view;
	}


	private void fillArticle() {
		tvTitle.setText(article.getArticleTitle());
		// The format resource inserts the view count, and the add time follows after three spaces.
		tvInfo.setText(String.format(getPageContext().getString(R.string.popular_science_see_num),
                article.getArticleViews()) + "   " + article.getAddTime());

		loadWebPage(webView, article.getArticleDetailUrl());
	}

	/**
	 * Colour 0 is fully transparent, so the layout behind shows until the page draws.
	 */
	protected void loadWebPage(X5WebView webView, String url) {
		//背景颜色为透明，开启硬件加速
		webView.setBackgroundColor(0);
		this.setHardwareFlag();

		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(webView, newProgress);

			}
		});
	}

	private void setHardwareFlag() {

		// An exception while setting the window flag is ignored, so the page still loads with the
		// window flags unchanged.
		try {
			getWindow().setFlags(0x1000000, 0x1000000);
		} catch (Exception ignored) {}
	}


	private TextView tvTitle, tvInfo;
	private X5WebView webView;

	/**
	 * Set only after a code 100 response, right before fillArticle reads it.
	 */
	private ScienceArticleInfo article;
	private String articleId;
}
