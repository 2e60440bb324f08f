/*
 * Reads a JSON file from the app's assets and turns its MainScreenListItems array into a
 * MainScreenListItems object, which goes to the listener on the main thread. The asset name is the
 * first argument to execute. doInBackground reads the whole file through inputStreamToString,
 * parses it with org.json and builds one bean per array element. Any JSON or I/O failure is logged
 * and yields null, which the listener receives instead of a result.
 */
package com.orange.labs.optimizer.framework

import android.content.Context
import android.content.res.AssetManager
import android.os.AsyncTask
import android.util.Log

import com.orange.labs.optimizer.model.IValueObject
import com.orange.labs.optimizer.model.MainScreenListItems
import com.orange.labs.optimizer.model.MainScreenListItems.MainScreenListItemsBean

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

/**
 * Asynchronously in utility thread to parse the JSON file
 * and initialize the result into MainScreenListItems class.
 */
class JsonParserTask(private val mJsonParserListener: JsonParserListener, context: Context) : AsyncTask<Any, Any, Any>() {
    private val TAG = "JsonParserTask"
    private val mContext: WeakReference<Context?> = WeakReference(context)

    override fun doInBackground(vararg params: Any): Any? {
        try {
            val assetManager: AssetManager = mContext.get()!!.assets
            val inputStream: InputStream = assetManager.open(params[0].toString())
            val jsonStr: String = inputStreamToString(inputStream)

            Log.d(TAG, "doInBackground: $jsonStr")
            val jsonObject = JSONObject(jsonStr)
            // getJSONArray and getJSONObject throw JSONException when the key is missing or an
            // element is not an object, which ends the parse with null. The opt calls for each
            // field fall back to defaults instead, so a missing field never fails the parse.
            val jsonArray = jsonObject.getJSONArray("MainScreenListItems")
            val listItemsBeans: MutableList<MainScreenListItemsBean> = ArrayList()
            val length = jsonArray.length()
            for (i in 0 until length) {
                val itemObject = jsonArray.getJSONObject(i)
                val bean = MainScreenListItemsBean()

                bean.itemId = itemObject.optInt("item_id")
                bean.itemIcon = itemObject.optString("item_icon")
                bean.itemText = itemObject.optString("item_text")
                bean.itemType = itemObject.optString("item_type")
                listItemsBeans.add(bean)
            }

            val mainScreenListItems = MainScreenListItems()
            mainScreenListItems.mainScreenListItems = listItemsBeans

            return mainScreenListItems
        } catch (e: JSONException) {
            Log.e(TAG, "JsonParserTask: JSONException | IOException: ", e)
        } catch (e: IOException) {
            Log.e(TAG, "JsonParserTask: JSONException | IOException: ", e)
        }

        return null
    }

    /**
     * Interface call back, with null when parsing failed
     */
    override fun onPostExecute(obj: Any?) {
        mJsonParserListener.onJsonParsingCompleted(obj as IValueObject?)
    }

    private fun inputStreamToString(inputStream: InputStream): String {
        // Joins all lines with their line breaks dropped, which does not affect parsing because
        // JSON needs no line breaks between tokens. A read error is logged and the text read so
        // far is returned. The reader, and the asset stream with it, is closed in every case.
        val bufferReader = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuilder()
        try {
            var s: String?
            while ((bufferReader.readLine().also { s = it }) != null) {
                if (s != null) {
                    sb.append(s)
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, e.toString())
        } finally {
            try {
                bufferReader.close()
            } catch (e: IOException) {
                Log.e(TAG, e.toString())
            }
        }

        return sb.toString()
    }
}
