package com.galvevo.food.core.datamodel.dto.shops

import com.google.gson.annotations.SerializedName as c

/**
 * An instance built without arguments holds an empty department list, not null.
 */
data class DepartmentsDTO (
    @c("primary_filters")
    val departments: List<DepartmentDTO> = emptyList()
)
