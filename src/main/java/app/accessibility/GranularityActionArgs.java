/*
 * Argument type for the two granularity actions, ids 256 and 512; declares no members.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class GranularityActionArgs extends CommandArguments {
}
