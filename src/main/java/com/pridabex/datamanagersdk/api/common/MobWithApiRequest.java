package com.pridabex.datamanagersdk.api.common;

/**
 * MobWith SDK API 요청 전용 인터페이스
 */
public interface MobWithApiRequest {

}
