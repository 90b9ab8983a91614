/*
 * Declares the server's HTTP API for Retrofit. Each method becomes a POST to a relative path and
 * returns an RxJava Observable that emits the parsed response body. Most bodies are wrapped in
 * BaseResponse, and paged lists nest PageResponse inside it. getBank and wechatQdList instead use
 * BaseMutilResponse, with a second type argument. The companion holds the server address, that
 * address with an api/ suffix, a success code and the Int SMS purpose codes, from registration (1)
 * to the common code (9).
 */
package com.ixtato.clouder.app

import com.ixtato.clouder.model.BankResponse
import com.ixtato.clouder.model.BaseMutilResponse
import com.ixtato.clouder.model.BaseResponse
import com.ixtato.clouder.model.CashItemResponse
import com.ixtato.clouder.model.CheckCodeResponse
import com.ixtato.clouder.model.DetailResponse
import com.ixtato.clouder.model.InComeResponse
import com.ixtato.clouder.model.IndexResponse
import com.ixtato.clouder.model.InvitationImgResponse
import com.ixtato.clouder.model.NoticeDataResponse
import com.ixtato.clouder.model.NoticeResponse
import com.ixtato.clouder.model.PageResponse
import com.ixtato.clouder.model.ProvinceResponse
import com.ixtato.clouder.model.RankResponse
import com.ixtato.clouder.model.SeekResponse
import com.ixtato.clouder.model.TrialResponse
import com.ixtato.clouder.model.UpAppResponse
import com.ixtato.clouder.model.UsrResponse
import com.ixtato.clouder.model.WithdrawLogResponse
import com.ixtato.clouder.model.WxDetailResponse
import com.ixtato.clouder.model.WxQhResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiController {
    /**
     * Values in the companion are reached as ApiController.hostUrl and so on, without an instance.
     * The SMS codes are plain Ints, matching the Int type of the smsType parameters of sendSms,
     * checkCode and checkSign.
     */
    companion object {
        /**
         * basic_url is derived from this at class load, so changing the host here moves both
         * addresses.
         */
        val hostUrl = "https://www.service.example/"
        /**
         * Ends with a slash, which Retrofit requires of a base URL. When this is the base, a path
         * such as index/index resolves to hostUrl followed by api/index/index.
         */
        val basic_url = hostUrl + "api/"
        /**
         * Plain Int constant. Nothing in this interface reads it, so any comparison against it
         * happens in the calling code.
         */
        val SUCCESS = 200

        /*** 注册 */
        val SMS_REGISTER = 1

        /*** 找回密码 */
        val SMS_FIND_PASSWORD = 2

        /*** 修改密码 */
        val SMS_CHANGE_PASSWORD = 3

        /*** 更改绑定手机号 */
        val SMS_BIND_PHONE = 4

        /*** 通用验证码 */
        val SMS_COMMON = 9
    }

    /** 首页 */
    @POST("index/index")
    fun homeIndex(): Observable<IndexResponse>

    /** 版本检测 */
    @FormUrlEncoded
    @POST("index/version_update")
    fun checkUpdate(@Field("version") version: String, @Field("version_code") code: Int): Observable<BaseResponse<UpAppResponse>>

    /** 登录 */
    @FormUrlEncoded
    @POST("user/core_login")
    fun loginGo(
        @Field("phone") phone: String,
        @Field("password") password: String
    ): Observable<BaseResponse<String>>

    /** 发送验证码 */
    @FormUrlEncoded
    @POST("sms/send")
    fun sendSms(@Field("phone") phone: String, @Field("type") smsType: Int): Observable<BaseResponse<String>>

    /** 验证验证码 */
    @FormUrlEncoded
    @POST("user/check_code")
    fun checkCode(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("type") smsType: Int
    ): Observable<BaseResponse<CheckCodeResponse>>

    /** 验证签名 */
    @FormUrlEncoded
    @POST("user/check_sign")
    fun checkSign(
        @Field("phone") phone: String,
        @Field("sign") sign: String,
        @Field("type") smsType: Int
    ): Observable<BaseResponse<String>>

    /** 注册 */
    @FormUrlEncoded
    @POST("user/register_go")
    fun registerGo(@FieldMap params: Map<String, String>): Observable<BaseResponse<String>>

    /** 余额提现数据 */
    @POST("account/withdrawData")
    fun withdrawData(): Observable<BaseResponse<CashItemResponse>>

    /** 提交余额提现 */
    @FormUrlEncoded
    @POST("account/withdraw_go")
    fun withdrawGo(@Field("money") money: String): Observable<BaseResponse<String>>

    /** 获取开发者信息 */
    @FormUrlEncoded
    @POST("account/getMsg")
    fun getMsg(@Field("file") file: String): Observable<BaseResponse<UsrResponse>>

    /** 获取开发者公告 */
    @POST("account/get_notice")
    fun getNotice(): Observable<BaseResponse<String>>

    /** 修改开发者信息 */
    @POST("account/edit")
    @FormUrlEncoded
    fun editUsr(
        @Field("type") type: String,
        @Field("data") data: String?
    ): Observable<BaseResponse<UsrResponse>>

    /** 领取记录 */
    @POST("account/income_list")
    @FormUrlEncoded
    fun incomeList(
        @Field("px") px: Int,
        @Field("pz") pz: Int,
        @Field("source") source: String
    ): Observable<BaseResponse<PageResponse<InComeResponse>>>

    /** 添加提现账户 */
    @POST("account/addBank")
    @FormUrlEncoded
    fun addBank(@FieldMap params: Map<String, String>): Observable<BaseResponse<String>>

    /** 获取银行卡号 */
    @POST("account/getBank")
    fun getBank(): Observable<BaseMutilResponse<List<BankResponse>, String>>

    /** 获取提款记录 */
    @POST("account/withdraw_log")
    @FormUrlEncoded
    fun withdrawLog(
        @Field("px") px: Int,
        @Field("pz") pz: Int,
        @Field("status") status: String
    ): Observable<BaseResponse<PageResponse<WithdrawLogResponse>>>

    /** 申请任务 */
    @POST("task/order_create")
    @FormUrlEncoded
    fun orderCreate(@FieldMap params: Map<String, String>): Observable<BaseResponse<String>>

    /** 领取记录 */
    @POST("account/trial_list")
    @FormUrlEncoded
    fun trialList(
        @Field("px") px: Int,
        @Field("pz") pz: Int,
        @Field("status") status: String
    ): Observable<BaseResponse<PageResponse<TrialResponse>>>

    /** 渠道记录 */
    @POST("wechatqd/trial_list_wechatqd")
    @FormUrlEncoded
    fun trialWechatqd(
        @Field("px") px: Int,
        @Field("pz") pz: Int,
        @Field("status") status: String
    ): Observable<BaseResponse<PageResponse<TrialResponse>>>

    /** 邀请记录 */
    @POST("account/invite_log")
    @FormUrlEncoded
    fun inviteLog(
        @Field("px") px: Int,
        @Field("pz") pz: Int
    ): Observable<BaseResponse<PageResponse<SeekResponse>>>

    /** 邀请码图片 */
    @POST("account/InvitationImg")
    fun invitationImg(): Observable<BaseResponse<InvitationImgResponse>>

    /** 上传图片 */
    @POST("Upload/qiniu_upload")
    @FormUrlEncoded
    fun uploadImg(@Field("id") id: String, @Field("base64") base64: String): Observable<BaseResponse<String>>

    /** 上传图片 */
    @POST("Upload/qiniu_upload")
    @FormUrlEncoded
    fun uploadImg2(@Field("base64") base64: String): Observable<BaseResponse<String>>

    /** 领取详情 */
    @POST("task/details ")
    @FormUrlEncoded
    fun details(@Field("id") id: String?): Observable<BaseResponse<DetailResponse>>

    /** 开发者公告 */
    @POST("account/notice_list")
    @FormUrlEncoded
    fun noticeList(
        @Field("px") px: Int,
        @Field("pz") pz: Int
    ): Observable<BaseResponse<NoticeResponse>>

    /** 任务报告提交 */
    @POST("wechatqd/add_task")
    @FormUrlEncoded
    fun addTask(
        @Field("no") no: String, @Field("sign_remark") remark: Int,
        @Field("upload_img") img: String?
    ): Observable<BaseResponse<String>>

    /** 任务放弃接口 */
    @POST("wechatqd/task_abandon")
    @FormUrlEncoded
    fun taskAbandon(
        @Field("no") no: String
    ): Observable<BaseResponse<String>>

    /** 开发者公告详情 */
    @POST("account/notice_detail")
    @FormUrlEncoded
    fun noticeDetail(
        @Field("id") id: String?
    ): Observable<BaseResponse<NoticeDataResponse>>

    /** 开发者排行榜 */
    @POST("account/get_rank_list")
    @FormUrlEncoded
    fun getRankList(
        @Field("type") type: String
    ): Observable<BaseResponse<List<RankResponse>>>

    /** 开启快速提现 */
    @POST("wechatqd/to_fast")
    fun toFast(): Observable<BaseResponse<String>>

    /** 微信渠道列表 */
    @POST("wechatqd/get_list")
    @FormUrlEncoded
    fun wechatQdList(@Field("city") city: String): Observable<BaseMutilResponse<List<WxQhResponse>, WxQhResponse.WxQhPage>>

    /** 微信渠道成员任务列表 */
    @POST("wechatqd/member_list")
    fun wechatQdMemberList(): Observable<BaseResponse<List<WxQhResponse>>>

    /** 微信渠道详情 */
    @POST("wechatqd/details")
    @FormUrlEncoded
    fun wechatDetails(@Field("no") no: String): Observable<BaseResponse<WxDetailResponse>>

    /** 微信渠道领取 */
    @POST("wechatqd/receipt")
    @FormUrlEncoded
    fun wechatReceipt(@Field("id") id: String): Observable<BaseResponse<String>>

    /** 地址省级列表 */
    @POST("wechatqd/index_province")
    fun indexProvince(): Observable<BaseResponse<MutableList<ProvinceResponse>>>

    /** 设置城市 */
    @FormUrlEncoded
    @POST("wechatqd/region_set")
    fun wechatRegionset(@Field("id") city: Int): Observable<BaseResponse<String>>

    /** 获取当前定位城市 */
    @POST("wechatqd/location_get")
    fun wechatLocationGet(): Observable<BaseResponse<ProvinceResponse>>
}
