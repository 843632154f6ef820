package com.chinamobile.ots.saga.login.entity.listener;

/**
 * 登录-业务实体层回调：LoginMsgDispatch把服务器的应答交给它
 */
public interface LoginEntityObserver {

	/**
	 * @param statusCode HTTP状态码
	 * @param responseString 解码后的应答
	 */
	void onSuccess(int statusCode, String responseString);

	void onFailure(String responseString);
}
