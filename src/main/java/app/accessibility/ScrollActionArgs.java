package app.accessibility;

import commands.CommandArguments;

public abstract class ScrollActionArgs extends CommandArguments {
}
