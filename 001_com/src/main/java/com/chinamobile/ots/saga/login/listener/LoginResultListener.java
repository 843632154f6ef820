package com.chinamobile.ots.saga.login.listener;

import com.chinamobile.ots.saga.login.entity.listener.LoginEntityObserver;

/**
 * 登录结果回调，与实体层回调同形，LoginMsgHandler由此直接接收LoginEntity的应答
 */
public interface LoginResultListener extends LoginEntityObserver {
}
