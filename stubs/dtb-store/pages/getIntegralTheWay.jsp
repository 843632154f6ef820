<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>赚取积分</title></head>
<body><h2>如何赚取积分</h2><ul><li>完成问卷：按问卷奖励获得积分</li><li>每日签到：每天 5 积分</li><li>邀请好友：好友注册后获得奖励</li></ul></body></html>
