package com.dalletia.easydown.repository;

import com.google.gson.reflect.TypeToken;
import com.dalletia.easydown.retrofit.request.PlaylistOrderRequest;

import java.util.List;

/**
 * 단일 책임: List&lt;OrderItem&gt; Gson Type 토큰.
 */
class OrderTypeToken extends TypeToken<List<PlaylistOrderRequest.OrderItem>> {
}
