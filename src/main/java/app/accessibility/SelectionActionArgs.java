package app.accessibility;

import commands.CommandArguments;

public abstract class SelectionActionArgs extends CommandArguments {
}
