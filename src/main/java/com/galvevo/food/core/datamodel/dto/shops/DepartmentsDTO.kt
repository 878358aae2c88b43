package com.galvevo.food.core.datamodel.dto.shops

import p4.c

/**
 * An instance built without arguments holds an empty department list, not null.
 */
data class DepartmentsDTO (
    @c("primary_filters")
    val departments: List<DepartmentDTO> = emptyList()
)
