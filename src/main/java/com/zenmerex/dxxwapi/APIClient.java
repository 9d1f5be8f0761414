/*
 * Static facade over a Retrofit interface. Each public method lists its arguments as alternating
 * keys and values, sign() adds them to an ApiRequestSign, and the resulting map goes out through
 * the interface from getRestClient, as query parameters for GET routes or as form fields for POST
 * routes. The static initialiser reads the server address from the application's metadata, and
 * setAPI_URL derives the two URL formats from it. Calling setAPI_URL again changes the base and
 * both formats together.
 */
package com.zenmerex.dxxwapi;

import com.zenmerex.af.sdk.api.APIClientBase;
import com.zenmerex.af.sdk.api.ApiRequestSign;
import com.zenmerex.af.sdk.app.TApplication;
import com.zenmerex.af.sdk.domain.ResponseBase;
import com.zenmerex.dxxwapi.domain.comm.R_comm_top;
import com.zenmerex.dxxwapi.domain.comm.R_common_digg;
import com.zenmerex.dxxwapi.domain.comm.R_common_latest;
import com.zenmerex.dxxwapi.domain.comm.R_common_reply;
import com.zenmerex.dxxwapi.domain.head.R_head_get;
import com.zenmerex.dxxwapi.domain.head.R_head_search;
import com.zenmerex.dxxwapi.domain.news.*;
import com.zenmerex.dxxwapi.domain.sys.R_sys_checkupdate;
import com.zenmerex.dxxwapi.domain.user.*;

import java.io.File;
import java.net.URI;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * 新闻服务接口。每个方法同步执行（在后台线程调用），失败时抛出 RetrofitError；
 * 请求参数经 ApiRequestSign 加上 hd_* 公共参数与签名。
 */
public class APIClient extends APIClientBase {

	/** 不支持的内容类型页面，参数为 model */
	public static String MODEL_ERROR_URL_FMT;
	/** 服务端裁剪图片，参数依次为宽、高、质量、原图地址（未编码，须在最后） */
	public static String CROP_IMG_URL_FMT;

	static {
		// 服务器地址来自清单的 meta-data API_URL
		setAPI_URL(getMetaData(TApplication.getApplication(), "API_URL"));
	}

	/**
	 * Both formats are rebuilt from the new base, so they follow whichever address was set last;
	 * for example, String.format(MODEL_ERROR_URL_FMT, 5) yields the base followed by
	 * /intl/modelerror?model=5.
	 */
	public static void setAPI_URL(String url) {
		APIClientBase.setAPI_URL(url);
		MODEL_ERROR_URL_FMT = url + "/intl/modelerror?model=%d";
		CROP_IMG_URL_FMT = url + "/comm/cropimg?w=%d&h=%d&p=%d&url=%s";
	}

	/**
	 * Each annotation names a route relative to the base URL. QueryMap entries become the query
	 * string and FieldMap entries a form-encoded body, which is why every POST route that takes a
	 * FieldMap is also marked FormUrlEncoded.
	 */
	public interface Api {
		@GET("/news/list") R_news_list news_list(@QueryMap Map<String, String> p);
		@GET("/news/focus") R_news_focus news_focus(@QueryMap Map<String, String> p);
		@GET("/news/chnl") R_news_chnl news_chnl(@QueryMap Map<String, String> p);
		@GET("/news/hot") R_news_hot news_hot(@QueryMap Map<String, String> p);
		@GET("/news/search") R_news_search news_search(@QueryMap Map<String, String> p);
		@GET("/news/sp") R_news_sp news_sp(@QueryMap Map<String, String> p);
		@GET("/news/getarticle") R_news_getarticle news_getarticle(@QueryMap Map<String, String> p);
		@GET("/news/getvideo") R_news_getvideo news_getvideo(@QueryMap Map<String, String> p);
		@GET("/news/getactivity") R_news_getactivity news_getactivity(@QueryMap Map<String, String> p);
		@GET("/news/ph") R_news_ph news_ph(@QueryMap Map<String, String> p);
		@GET("/news/ad") R_news_ad news_ad(@QueryMap Map<String, String> p);
		@FormUrlEncoded @POST("/news/fav") R_news_fav news_fav(@FieldMap Map<String, String> p);
		@FormUrlEncoded @POST("/news/digg") R_news_digg news_digg(@FieldMap Map<String, String> p);
		@FormUrlEncoded @POST("/news/share") R_news_share news_share(@FieldMap Map<String, String> p);
		@GET("/news/substa") R_news_substa news_substa(@QueryMap Map<String, String> p);
		@FormUrlEncoded @POST("/news/unsubchnl") R_news_unsubchnl news_unsubchnl(@FieldMap Map<String, String> p);
		@GET("/news/citylist") R_news_citylist news_citylist(@QueryMap Map<String, String> p);
		@GET("/head/get") R_head_get head_get(@QueryMap Map<String, String> p);
		@GET("/head/search") R_head_search head_search(@QueryMap Map<String, String> p);
		@GET("/comm/top") R_comm_top comm_top(@QueryMap Map<String, String> p);
		@GET("/common/latest") R_common_latest common_latest(@QueryMap Map<String, String> p);
		@FormUrlEncoded @POST("/common/reply") R_common_reply common_reply(@FieldMap Map<String, String> p);
		@FormUrlEncoded @POST("/common/digg") R_common_digg common_digg(@FieldMap Map<String, String> p);
		@FormUrlEncoded @POST("/comm/load") R_comm_load comm_load(@FieldMap Map<String, String> p);
		@GET("/sys/checkupdate") R_sys_checkupdate sys_checkupdate(@QueryMap Map<String, String> p);
		@GET("/user/favlist") R_user_favlist user_favlist(@QueryMap Map<String, String> p);
		@FormUrlEncoded @POST("/user/delfav") R_user_delfav user_delfav(@FieldMap Map<String, String> p);
		@GET("/user/comlist") R_user_comlist user_comlist(@QueryMap Map<String, String> p);
		@GET("/user/recomlist") R_user_recomlist user_recomlist(@QueryMap Map<String, String> p);
		@GET("/user/msglist") R_user_msglist user_msglist(@QueryMap Map<String, String> p);
		@FormUrlEncoded @POST("/user/suggest") R_user_suggest user_suggest(@FieldMap Map<String, String> p);
		/**
		 * The multipart upload sends the signed parameters as text parts and the file under the
		 * part name _icon.
		 */
		@Multipart @POST("/user/seticon") R_user_seticon user_seticon(@PartMap Map<String, TypedString> p, @Part("_icon") TypedFile icon);
		@FormUrlEncoded @POST("/user/openid_login") R_user_openid_login user_openid_login(@FieldMap Map<String, String> p);
		@FormUrlEncoded @POST("/user/setopenuid") R_user_setopenuid user_setopenuid(@FieldMap Map<String, String> p);
		/**
		 * This route's declared response is the plain ResponseBase with an untyped payload.
		 */
		@FormUrlEncoded @POST("/user/regpushid") ResponseBase<Object> user_regpushid(@FieldMap Map<String, String> p);
	}

	private static Api api() {
		return getRestClient(Api.class);
	}

	/** 业务参数（键值交替，null 作 ""）加上 hd_* 公共参数与签名 */
	private static ApiRequestSign sign(Object... kv) {
		ApiRequestSign sign = new ApiRequestSign();
		// Walks the arguments in pairs: ("id", "7", "cmd", null) adds id=7 and cmd="". An odd
		// count throws ArrayIndexOutOfBoundsException at the last key, and a key that is not a
		// String throws ClassCastException.
		for (int i = 0; i < kv.length; i += 2)
			sign.addParam((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return sign;
	}

	private static Map<String, String> params(Object... kv) {
		// Used by every route except the multipart upload, which takes the part form of the same
		// signed set.
		return sign(kv).getParams();
	}

	public static R_news_list news_list(String cateid, String id, String cmd, boolean isloc) {
		// The boolean is sent as the integer 1 or 0.
		return api().news_list(params("cateid", cateid, "id", id, "cmd", cmd, "isloc", isloc ? 1 : 0));
	}

	public static R_news_focus news_focus(String cateid) {
		return api().news_focus(params("cateid", cateid));
	}

	public static R_news_chnl news_chnl() {
		// An empty argument list still yields a signed map, so routes without parameters carry
		// only the common fields.
		return api().news_chnl(params());
	}

	public static R_news_hot news_hot() {
		return api().news_hot(params());
	}

	public static R_news_search news_search(int type, String word, String id, String cmd) {
		return api().news_search(params("type", type, "word", word, "id", id, "cmd", cmd));
	}

	public static R_news_sp news_sp(String id) {
		return api().news_sp(params("id", id));
	}

	public static R_news_getarticle news_getarticle(String id) {
		return api().news_getarticle(params("id", id));
	}

	public static R_news_getvideo news_getvideo(String id) {
		return api().news_getvideo(params("id", id));
	}

	public static R_news_getactivity news_getactivity(String id) {
		return api().news_getactivity(params("id", id));
	}

	public static R_news_ph news_ph(String id) {
		return api().news_ph(params("id", id));
	}

	public static R_news_ad news_ad() {
		return api().news_ad(params());
	}

	/** option 1 收藏，0 取消 */
	public static R_news_fav news_fav(String id, int option) {
		return api().news_fav(params("id", id, "option", option));
	}

	public static R_news_digg news_digg(String id, int option) {
		return api().news_digg(params("id", id, "option", option));
	}

	public static R_news_share news_share(String infoid) {
		return api().news_share(params("infoid", infoid));
	}

	public static R_news_substa news_substa(String id) {
		return api().news_substa(params("id", id));
	}

	/** chnllist 为逗号分隔的频道ID */
	public static R_news_unsubchnl news_unsubchnl(String chnllist) {
		return api().news_unsubchnl(params("chnllist", chnllist));
	}

	public static R_news_citylist news_citylist() {
		return api().news_citylist(params());
	}

	public static R_head_get head_get(Long id) {
		// The boxed Long may be null; sign() then sends it as an empty string.
		return api().head_get(params("id", id));
	}

	public static R_head_search head_search(String word, String id, String cmd) {
		return api().head_search(params("word", word, "id", id, "cmd", cmd));
	}

	public static R_comm_top comm_top(String infoid) {
		return api().comm_top(params("infoid", infoid));
	}

	public static R_common_latest common_latest(String infoid, String id, String cmd) {
		return api().common_latest(params("infoid", infoid, "id", id, "cmd", cmd));
	}

	/** id 为资讯，cid 为回复的评论（可为空） */
	public static R_common_reply common_reply(String id, String cid, String content) {
		return api().common_reply(params("id", id, "cid", cid, "content", content));
	}

	public static R_common_digg common_digg(String id) {
		return api().common_digg(params("id", id));
	}

	/** 网页 JS 调用的数据方法，paras 为 JSON 文本 */
	public static R_comm_load load(String method, String paras) {
		// method and paras are passed on as given; paras is not parsed here.
		return api().comm_load(params("method", method, "paras", paras));
	}

	public static R_sys_checkupdate sys_checkupdate() {
		return api().sys_checkupdate(params());
	}

	public static R_user_favlist user_favlist(String id, String cmd) {
		return api().user_favlist(params("id", id, "cmd", cmd));
	}

	public static R_user_delfav user_delfav(String id) {
		return api().user_delfav(params("id", id));
	}

	public static R_user_comlist user_comlist(String id, String cmd) {
		return api().user_comlist(params("id", id, "cmd", cmd));
	}

	public static R_user_recomlist user_recomlist(String id, String cmd) {
		return api().user_recomlist(params("id", id, "cmd", cmd));
	}

	public static R_user_msglist user_msglist(String id, String cmd) {
		return api().user_msglist(params("id", id, "cmd", cmd));
	}

	public static R_user_suggest user_suggest(String content) {
		return api().user_suggest(params("content", content));
	}

	/** 上传头像，icon_filename 为本地 JPEG 文件的 file:// 地址 */
	public static R_user_seticon user_seticon(String icon_filename) {
		// Only the common signed parameters go as text parts. URI.create throws
		// IllegalArgumentException on a malformed string, and new File(URI) rejects anything but
		// an absolute file URI.
		return api().user_seticon(sign().getPartParams(), new TypedFile("image/jpeg", new File(URI.create(icon_filename))));
	}

	public static R_user_openid_login user_openid_login(int platform, String uid, String screen_name, String profile_image_url) {
		// Takes the same four fields as user_setopenuid and differs only in the route.
		return api().user_openid_login(params("platform", platform, "uid", uid, "screen_name", screen_name,
				"profile_image_url", profile_image_url));
	}

	public static R_user_setopenuid user_setopenuid(int platform, String uid, String screen_name, String profile_image_url) {
		return api().user_setopenuid(params("platform", platform, "uid", uid, "screen_name", screen_name,
				"profile_image_url", profile_image_url));
	}

	public static ResponseBase user_regpushid(String id) {
		// Returns the raw ResponseBase type, so callers get no typed payload.
		return api().user_regpushid(params("id", id));
	}
}
