/*
 * An ArrayList with no members of its own, holding untyped elements.
 */
package app.net;

import java.util.ArrayList;

public final class RequestList extends ArrayList {
}
