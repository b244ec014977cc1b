/*
 * Sends the collected asset hashes to the integrity server and wraps the reply in a Message for
 * the processor's Handler.
 */
package cn.com.torlario.tamperproof;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.com.torlario.constant.YUAppConstants;
import cn.com.torlario.constant.YUConfiguration;
import cn.com.torlario.tamperproof.vo.WebResourceVO;

import com.google.gson.Gson;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 该类是来进行网络请求服务器验证
 * 
 * <p>
 * context来获得当前环境
 *  vo 用来保存 待验证资源集合
 */
public class TamperproofValidator {
	
	/**
	 * Serializes vo with Gson and POSTs it as UTF-8 JSON to the URL in the config key
	 * integrity#server-path. It returns a Message whose obj is a JSONObject: the parsed body on
	 * HTTP 200, otherwise a status "false" object. IOExceptions such as timeouts, and a 200 body
	 * that is not JSON, propagate to the caller, which turns them into error results.
	 */
	public Message complete(Context context,WebResourceVO vo) throws IOException, JSONException {
		YUConfiguration configInst = YUConfiguration.getInstance(context, YUAppConstants.webappId);	
			
		String responseText;
		JSONObject responseJsonObj=null;
		Message messageObj  = new Message();
		String serverUrl = configInst.getProperty("integrity#server-path");
		HttpPost request = new HttpPost(serverUrl);
		
		request.addHeader("Accept", "application/json");
		request.addHeader("Content-Type", "application/json");
		Gson gson = new Gson();
		String param = gson.toJson(vo);
		
		Log.i("param",param);
		
		StringEntity se = new StringEntity(param, "UTF-8");
		request.setEntity(se);
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();        
        // Only the connect timeout is set, at 10000 ms, and it is applied to this client before
        // execute.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpResponse httpResponse = httpClient.execute(request);
    	
		// Any other status, including other 2xx codes, is reported with the generic error message.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			responseText = EntityUtils.toString(httpResponse.getEntity());
			// The body is read into a string before shutdown, because shutting down releases the
			// connection the entity streams from.
			httpClient.getConnectionManager().shutdown();
			Log.i("responseText", responseText);
			responseJsonObj = new JSONObject(responseText);
			messageObj.obj = responseJsonObj ;
			return messageObj;
		} else {
			httpClient.getConnectionManager().shutdown();
			responseText = "某些错误";
			JSONObject js =new JSONObject();
			try {
				js.put("status", "false");
				js.put("message", responseText);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			messageObj.obj = js ;
			return messageObj;
		} 
	}
	
}
