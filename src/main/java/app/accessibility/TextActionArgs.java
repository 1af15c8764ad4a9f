package app.accessibility;

import commands.CommandArguments;

public abstract class TextActionArgs extends CommandArguments {
}
