package app.accessibility;

import commands.CommandArguments;

public abstract class ProgressActionArgs extends CommandArguments {
}
