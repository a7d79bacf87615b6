/*
 * Constants that name list, graph, resource and user kinds; no values or behaviour are attached to
 * them here.
 */
package com.norveza.e.epilepsy.inclusion.Other;

public enum ClassIdentifierEnum {

    FOLLOW_UP_LIST,
    MEDICINE_LIST,
    OUT_BREAK_LIST,
    SIDE_EFFECT_LIST,
    OUTBREAK_GRAPH,
    BRAIN_RESOURCES,
    BRAIN_RESOURCES_MEDICINE_LIST,
    BIG_OUT_BREAK_LIST,
    USER;

}
