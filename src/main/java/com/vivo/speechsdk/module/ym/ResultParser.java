/*
 * Turns streamed recognition JSON messages into a running transcript. Two fields carry text across
 * calls: committed text and the latest partial text. One instance should therefore be fed the
 * messages of a single session, in order.
 */
package com.vivo.speechsdk.module.ym;

import codec.StringDecoder;
import app.util.Logger2;

import com.vivo.speechsdk.module.api.IParser;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResultParser implements IParser<String>
{
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

	/**
	 * Committed text, which only grows: it absorbs the cached partial on a commit flag, and the
	 * full text of each finished message.
	 */
	private String mResultPartPrefix = "";
	/**
	 * Text of the latest unfinished message; each unfinished call replaces it.
	 */
	private String mCachedPartialResult = "";

	public ResultParser()
	{
	}

	@Override
	public String prase(String message, boolean finished)
	{
		StringBuilder ret = new StringBuilder();

		try {
            JSONObject json = new JSONObject(new JSONTokener(message));

            try {
                 // If this field holds the decoded marker, the call returns an empty string and
                 // changes no state. A missing field throws JSONException, which is caught here so
                 // parsing goes on.
                 if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(json.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))))
                     return "";

            } catch (JSONException e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});

                String loggerTag = Logger2.TAG;
            }
            
            JSONArray rootArray = json.getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Unlike the check above, a missing field here reaches the outer catch, so the call
            // returns null.
            boolean commitPartial = StringDecoder.decode(new byte[]{}, new byte[]{})
                    .equals(json.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));

            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject subroot = rootArray.getJSONObject(i);
                JSONArray textArray = subroot.getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                
                // Only the first entry of each text array is used. An empty array throws, and the
                // call returns null.
                String text = textArray.getJSONObject(0).getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                
                ret.append(text);
            }

            String text = ret.toString();

            // move the pending partial result into the committed text
            if (commitPartial)
                mResultPartPrefix = mResultPartPrefix + mCachedPartialResult;

            // Example: prefix "ab", cache "c", commitPartial false. An unfinished message "cd"
            // sets the cache to "cd" and returns "abcd". A finished one makes the prefix "abcd"
            // and returns that.
            if (finished)
                mResultPartPrefix = mResultPartPrefix + text;
            else
                mCachedPartialResult = text;

            if (finished)
                return mResultPartPrefix;

            return mResultPartPrefix + mCachedPartialResult;
	
		} catch ( Exception e ) {
			Logger2.logE(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
			
			// A parse failure returns null rather than an empty string, so callers can tell it
			// apart from the marker case.
			return null;
		}
	}
}
