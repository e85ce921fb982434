/*
 * Lists three activation states: NONE, ACTIVATION and DEACTIVATION.
 */
package com.dorvonor.domain.model.menu

enum class ActivationState {
    NONE,
    ACTIVATION,
    DEACTIVATION
}
