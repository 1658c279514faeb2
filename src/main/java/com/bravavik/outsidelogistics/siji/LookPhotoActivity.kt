/*
 * Opens a full-screen preview of a list of image strings, starting at the given index, using
 * PictureSelector with Glide and with the download button hidden.
 */
package com.bravavik.outsidelogistics.siji

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.bravavik.baselibrary.base.Base
import com.bravavik.baselibrary.constant.Ids
import com.bravavik.baselibrary.widget.GlideEngine

abstract class LookPhotoActivity<T : Base> : BaseActivity<T>() {

    @JvmOverloads
    fun showPopWindow(images: MutableList<String>, position: Int, type: Int = 0) {
        if (images.isEmpty()) {
            return;
        }
        val selectList = arrayListOf<LocalMedia>()
        for (image in images) {
            val localMedia = LocalMedia()
            var url = image;
            // types 0 and 4 hold relative paths on the picture server
            if (0 == type || 4 == type) {
                // Example: with type 0, the entry "a.jpg" becomes Ids.URL_PIC + "a.jpg". Any other
                // type keeps the string unchanged.
                url = Ids.URL_PIC + image;
            }
            selectList.add(localMedia.apply { path = url })
        }

        PictureSelector.create(this)
            .openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .isHidePreviewDownload(true)
            .startActivityPreview(position, false, selectList)
    }


}
