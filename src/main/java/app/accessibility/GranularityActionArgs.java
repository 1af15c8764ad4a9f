package app.accessibility;

import commands.CommandArguments;

public abstract class GranularityActionArgs extends CommandArguments {
}
