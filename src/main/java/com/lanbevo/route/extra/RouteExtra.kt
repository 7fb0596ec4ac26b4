package com.lanbevo.route.extra

/**
 * Marks a result that carries more than its value (the first result of a multi-result route).
 */
class RouteExtra
