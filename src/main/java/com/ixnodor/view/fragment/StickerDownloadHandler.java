/*
 * Handles a sticker file download started by addSticker: it shows the sticker once the file is
 * saved, or shows a toast on failure.
 */
package com.ixnodor.view.fragment;

import java.io.File;

import org.apache.http.Header;

import com.hike.libary.http.FileDownloadHandler;
import com.ixnodor.model.Sticker;
import com.ixnodor.util.ToastUtil;

class StickerDownloadHandler extends FileDownloadHandler
{
	private final ImageEditFragment fragment;
	private final Sticker sticker;

	StickerDownloadHandler(ImageEditFragment fragment, File file,Sticker sticker)
	{
		// The target file is the cache path, so later picks of the same sticker skip the download.
		super(file);
		this.fragment = fragment;
		this.sticker = sticker;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file)
	{
		// Skipped when the fragment is no longer attached, since getActivity then returns null.
		if (this.fragment.getHostActivity() != null)
			this.fragment.showSticker(file, this.sticker);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file)
	{
		if (this.fragment.getHostActivity() != null)
			ToastUtil.showToast(this.fragment.getHostActivity(), "贴纸加载失败！");
	}
}
