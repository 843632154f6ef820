<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>帮助</title></head>
<body><h2>使用帮助</h2><p>登录后在首页选择问卷作答，提交并审核通过后获得积分。</p><p>积分可在“奖励”页兑换话费、流量或礼品；忘记密码可通过短信验证码重置。</p></body></html>
