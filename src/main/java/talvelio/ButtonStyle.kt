/*
 * Defines two button appearances, filled and outline, as plain constants.
 */
package talvelio

enum class ButtonStyle { FILLED, OUTLINE }
