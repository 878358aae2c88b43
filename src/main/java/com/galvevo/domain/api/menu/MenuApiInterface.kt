/*
 * Fetches one menu by id as a Retrofit Call, always sending generate_virtual_ids=false from the
 * fixed query in the path.
 */
package com.galvevo.domain.api.menu

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.menu.MenuDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface MenuApiInterface : ApiInterface {
    @GET("/v2/menus/{menuId}?generate_virtual_ids=false")
    fun getMenu(@Path("menuId") menuId: Int): Call<MenuDTO>
}
