/*
 * Turns a Uri into a File on disk. From Android Q on, a file: Uri maps straight to its file. A
 * content: Uri is copied into a pic folder under the first app-specific external files directory,
 * and any other scheme gives null. Below Q the work is handed to FileUtils.uriToFile.
 */
package com.bravavik.baselibrary.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import java.io.File
import java.io.FileOutputStream
import kotlin.random.Random

class FileUtil {
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun uriToFileQ(context: Context, uri: Uri): File? {
        if (uri.scheme == ContentResolver.SCHEME_FILE)
            return uri.toFile()
        else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            // Only the first row is read, and a null or empty cursor falls through to the null
            // return.
            if (cursor != null && cursor.moveToFirst()) {
                val inputStream = context.contentResolver.openInputStream(uri)
                val displayName =
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                cursor.close()
                val dirs = ContextCompat.getExternalFilesDirs(context, null)
                // dirs[0] is the app directory on primary external storage, and mkdirs creates pic
                // there if it is absent.
                val path = dirs[0].absolutePath + File.separator + "pic"
                val dir = File(path)
                dir.mkdirs()
                if (inputStream != null) {
                    // The name is a number from 0 to 9998 followed by the display name, so 42 and
                    // "a.jpg" give "42a.jpg". Taking .name keeps only the last path segment, which
                    // keeps the copy inside pic.
                    val fileName = File(Random.nextInt(0, 9999).toString() + displayName).name
                    val file = File(path, fileName)
                    // Both streams are closed whether or not the copy succeeds.
                    inputStream.use { FileOutputStream(file).use { fs -> android.os.FileUtils.copy(inputStream, fs) } }
                    return file
                }
            }
            // Reached when moveToFirst fails or no input stream was opened.
            cursor?.close()
        }
        return null
    }

    fun uriToFile(context: Context, uri: Uri): File? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return uriToFileQ(context, uri)
        }else{
            return FileUtils.uriToFile(uri,context)
        }
    }
}
