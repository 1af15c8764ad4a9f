package app.accessibility;

import commands.CommandArguments;

public abstract class WindowActionArgs extends CommandArguments {
}
