/*
 * Holds the departments read from the primary_filters JSON key, and is empty by default.
 */
package com.galvevo.food.core.datamodel.dto.shops

import com.google.gson.annotations.SerializedName

data class DepartmentsDTO (
    @SerializedName("primary_filters")
    val departments: List<DepartmentDTO> = emptyList()
)
