/*
 * Single-method callback that carries a red-point count to the game, with no separate failure
 * path.
 */
package com.dalvevo.template.customize.contract;

/**
 * 红点数量回调，未登录或查询失败时为0
 */
public interface EsdkRedPointCallback {

    void onResult(int num);
}
