/*
 * Handles the /clan command and its tab completion for a Bukkit plugin. onCommand works out the
 * sending player's clan, tag and rank once. It then switches on the first word to a subcommand
 * branch. Each branch checks for console use, permission nodes and rank flags, then calls
 * MyriadAPI or ClanFunctions and reports every result through SendMessage. onTabComplete suggests
 * subcommand names from the player's clan membership and permissions. State that lasts between
 * calls lives outside this class: the static Myriad.Clans and Myriad.ChatSpy maps, teleport
 * cooldowns on the plugin instance, and clan data behind the API.
 */
package work.torp.myriad.commands;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import work.torp.myriad.Myriad;
import work.torp.myriad.api.MyriadAPI;
import work.torp.myriad.api.response.BooleanResponse;
import work.torp.myriad.api.response.ClanResponse;
import work.torp.myriad.api.response.StringResponse;
import work.torp.myriad.api.response.VoidResponse;
import work.torp.myriad.clan.Clan;
import work.torp.myriad.clan.ClanFunctions;
import work.torp.myriad.clan.Member;
import work.torp.myriad.clan.Message;
import work.torp.myriad.clan.Rank;
import work.torp.myriad.util.Check;
import work.torp.myriad.util.ClanFile;
import work.torp.myriad.util.Convert;
import work.torp.myriad.util.Locale;
import work.torp.myriad.util.Logging;
import work.torp.myriad.util.Provide;
import work.torp.myriad.util.SendMessage;
import work.torp.myriad.util.Serialize;

/**
 * Registered as both executor and completer for the command. Apart from the shared plugin
 * reference it keeps no state between calls, so every invocation looks up the sender's clan and
 * rank from the API again rather than reusing anything from an earlier call.
 */
public class ClanCommand implements CommandExecutor, TabCompleter {
	
	/**
	 * Captured once when the class is initialised and shared by both handlers; every API call
	 * below goes through plugin.getAPI() on this instance.
	 */
	private static Myriad plugin = Myriad.getInstance();
	private Logging logging;
	/**
	 * Copies the raw arguments into a map keyed by their zero-based position, so branches test for
	 * a word with containsKey(n) instead of checking array length. For example, "/clan set motd
	 * Hello there" gives {0:"set", 1:"motd", 2:"Hello", 3:"there"}, and containsKey(n) is true
	 * exactly when more than n words were given. An empty array yields an empty map, which
	 * onCommand treats as nothing to do.
	 */
	private Map<Integer, String> getArguments(String[] givenArgs) {
		Map<Integer, String> arguments = new HashMap<Integer,String>();
		int argumentCount = 0;
		if (givenArgs.length > 0) {
			for (Object o: givenArgs) {
				arguments.put(argumentCount, o.toString());
				argumentCount++;
			}
		}
		return arguments;
	}
	/**
	 * Validates text by letting UUID.fromString throw IllegalArgumentException on malformed input.
	 * The join and pending branches call it before parsing the same text again with
	 * UUID.fromString, so those later parses don't throw.
	 */
	private boolean isUUID(String text) {
		try {
			UUID.fromString(text);
			return true;
		} catch (IllegalArgumentException exception) {
			return false;
		}
	}

	/**
	 * Returns the same list whatever partial word has been typed: it depends only on whether a
	 * second word exists, what the first word is, and the player's clan and permissions. Console
	 * senders always get an empty list. onCommand never consults this list, so subcommands left
	 * out here can still be typed in full.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		List<String> completions = new ArrayList<>();
		Map<Integer, String> arguments = getArguments(args);
		if (sender instanceof Player) {
			MyriadAPI myriadAPI = plugin.getAPI();
			Player player = (Player) sender;
			// The player's tag is resolved first and then handed to getClan. A null clan is read
			// as "not in a clan", which selects the create/join/unapply suggestions further down.
			Clan clan = myriadAPI.getClan(myriadAPI.getPlayersClanTag(player.getUniqueId()).getValue()).getClan();
			boolean hasAdminPerm = Check.hasPermission(player, "myriad.admin");
			boolean hasChatPerm = Check.hasPermission(player, "myriad.chat");
			// A key at index 1 means the player is on the second word or later; Bukkit passes an
			// empty trailing string after a space. So "/clan set " gives ["set", ""] and suggests
			// banner, friendlyfire, home, motd and name. The same set list also comes back for the
			// third and later words, because only the presence of index 1 is tested.
			if (arguments.containsKey(1)) {
				switch (arguments.get(0).toLowerCase()) {
				case "get":
					completions.add("banner");
					break;
				case "set":
					completions.add("banner");
					completions.add("friendlyfire");
					completions.add("home");
					completions.add("motd");
					completions.add("name");
					break;
				case "admin":
					completions.add("disband");
					break;
				}
			} else {
				// Admin-only entries come first. chatspy is offered to holders of either the admin
				// or the chat node, independently of clan membership.
				if (hasAdminPerm) {
					completions.add("save");
					completions.add("version");
				}
				if (hasAdminPerm || hasChatPerm) {
					completions.add("chatspy");
				}
				// Members and non-members get disjoint lists. A player in a clan is never offered
				// create or join, matching the "already in a clan" refusal in the join branch.
				if (clan == null) {
					completions.add("create");
					completions.add("join");
					completions.add("unapply");
				} else {
					completions.add("balance");
					completions.add("disband");
					completions.add("home");
					completions.add("info");
					completions.add("kick");
					completions.add("leave");
					completions.add("list");
					completions.add("mail");
					completions.add("members");
					completions.add("pay");
					completions.add("set");
					completions.add("get");
					completions.add("withdraw");
				}
			}
		}
		return completions;
	}
	/**
	 * Every path returns true, so Bukkit never prints the command's registered usage text; all
	 * feedback, errors included, goes through SendMessage. Player, clan, tag and rank are resolved
	 * once before the switch, and every branch reads them from these locals.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args1) {
		// Filled only by the branch that runs. Its keys are the literal tokens, such as
		// "<%clanname%>", that appear in the default message text passed alongside it to
		// SendMessage.
		HashMap<String, String> placeHolder = new HashMap<>();
		Map<Integer, String> arguments = getArguments(args1);
		boolean playerSent = false;
		MyriadAPI myriadAPI = plugin.getAPI();
		Player player = null;
		Clan clan = null;
		String clanTag = "";
		Rank clanRank = null;
		// The locals keep their defaults (no player, null clan, empty tag, null rank) for console
		// senders. Branches rely on this, for example by treating an empty clanTag as "not in a
		// clan".
		if (sender instanceof Player) {
			// This command was sent by a player
			playerSent = true;
			player = (Player) sender;
			clan = myriadAPI.getClan(myriadAPI.getPlayersClanTag(player.getUniqueId()).getValue()).getClan();
			if (clan != null) {
				clanTag = clan.getTag();
				// The rank is looked up only for a non-empty tag, so clanRank stays null for
				// console senders and players without a clan.
				if (!clanTag.equals("")) {
					clanRank = myriadAPI.getRankByTagUUID(clanTag, player.getUniqueId()).getRank();
					// A member whose rank lookup comes back null is given a placeholder Rank built
					// with every boolean argument false. Later rank calls such as getModifyRank()
					// in the get and set branches then have an object to act on for anyone with a
					// non-empty tag.
					if (clanRank == null) {
						clanRank = new Rank("null", "null", false, false, false, false, false, false, false, false,
								false);
					}
				}
			}
		}
		// With no words at all nothing is sent and true is returned. The first word is matched
		// case-insensitively, so "/clan HOME" runs the home branch.
		if (arguments.containsKey(0)) {
			switch (arguments.get(0).toLowerCase()) {
			// Requires a player holding myriad.admin. A missing or unrecognised second word falls
			// out of the inner switch silently. The actual work is delegated to ClanFunctions,
			// with disband and disband_confirm as separate steps.
			case "admin":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
					return true;
				} else {
					if (!Check.hasPermission(player, "myriad.admin")) {
						SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
						return true;
					} else {
						if (arguments.containsKey(1)) {
							switch (arguments.get(1).toLowerCase()) {
							// The tag is passed exactly as typed, without the upper-casing that
							// the join and pending branches apply.
							case "disband":
								if (arguments.containsKey(2)) {
									ClanFunctions.adminClanDisband(arguments.get(2), player);
								} else {
									SendMessage.toSender("clan_admin_disband_usage", "&4USAGE &f- /clan admin disband <clan tag>", sender, true, null);
								}
								break;
							case "disband_confirm":
								ClanFunctions.adminClanDisbandConfirm(player);
								break;
							}
						}
					}
				}
				break;
			// Viewing the balance needs myriad.member, a clan, and a rank whose getWithdrawCash()
			// is true. It shares that rank flag with the withdraw branch, so a member who may not
			// withdraw may not see the balance either.
			case "balance":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
					return true;
				} else {
					if (Check.hasPermission(player, "myriad.member")) {
						if (clan != null) {
							if (clanRank != null) {
								if (clanRank.getWithdrawCash()) {
									// String concatenation with "" turns the clan's cash value
									// into the text that replaces <%balance%>.
									placeHolder.put("<%balance%>", "" + clan.getCash());
									SendMessage.toSender("clan_balance", "&7Current balance: &a<%balance%>", sender, true, placeHolder);
								} else {
									SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
								}
							} else {
								SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
							}
						} else {
							SendMessage.toSender("clan_balance_no_clan", "&4ERROR &f- You must be a member of the clan to view the balance", sender, true, null);
						}
					} else {
						SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
					}
				}
				break;
			// Toggles the player's entry in the shared Myriad.ChatSpy map keyed by UUID. Only the
			// key's presence matters: the stored value is always true, and removal switches the
			// feature off.
			case "chatspy":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
					return true;
				} else {
					if (Check.hasPermission(player, "myriad.chatspy")) {
						if (Myriad.ChatSpy.containsKey(player.getUniqueId())) {
							Myriad.ChatSpy.remove(player.getUniqueId());
							SendMessage.toPlayer("chatspy_off", "Clan ChatSpy has been &4disabled&r", player, true, null);
						} else {
							Myriad.ChatSpy.put(player.getUniqueId(), true);
							SendMessage.toPlayer("chatspy_on", "Clan ChatSpy has been &2enabled&r", player, true, null);
						}
					} else {
						SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
					}
				}
				break;
			// The argument checks run before the console and permission checks, so a console
			// sender who leaves out the tag or name sees the usage text, not the console refusal.
			case "create":
				if (!arguments.containsKey(1)) {
					SendMessage.toSender("clan_create_missing_tag", "&4Missing Clan tag - Usage: &r/clan create &b<tag> <name>", sender, true, null);
					return true;
				} else {
					if (!arguments.containsKey(2)) {
						SendMessage.toSender("clan_create_missing_name", "&4Missing Clan name - Usage: &r/clan create &b<tag> <name>", sender, true, null);
						return true;
					} else {
						String createTag = arguments.get(1);
						StringBuilder createName = new StringBuilder();
						if (!playerSent) {
							SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
							return true;
						} else {
							if (!Check.hasPermission(player, "myriad.edit")) {
								SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
								return true;
							} else {
								// Every word from index 2 onward forms the clan name. For example,
								// "/clan create abc The Best Clan" gives tag "abc" and, after the
								// trim below, the name "The Best Clan".
								for (Map.Entry<Integer, String> arg : arguments.entrySet()) {
									if (arg.getKey() > 1) {
										createName.append(arg.getValue() + " ");
									}
								}
								// The duplicate and length checks run only when Myriad.Clans
								// exists. The length is compared against the configured maximum:
								// with a limit of 5, the tag "ABCDEF" (6 characters) is refused.
								if (Myriad.Clans != null) {
									if (Myriad.Clans.containsKey(createTag)) {
										SendMessage.toSender("clan_create_exists", "&4Sorry, this Clan tag already exists", sender, true, null);
										return true;
									} else {
										if (createTag.length() > Myriad.getInstance().getMyriadConfig().getClanTagMaxLength()) {
											SendMessage.toSender("clan_create_max_size_tag", "&4Sorry, this clan tag is too long", sender, true, null);
											return true;
										}
									}
								}
								// The API receives the tag upper-cased and the name trimmed.
								// Success, refusal and failure all forward the API's details text,
								// so the message comes from the API. Every path in this branch
								// returns, so control never reaches the next case label even
								// though there is no break.
								BooleanResponse createAPIResponse = myriadAPI.createClan(player.getUniqueId(), createTag.toUpperCase(), createName.toString().trim());
								if (createAPIResponse.isSuccess()) {
									if (createAPIResponse.isValue()) {
										SendMessage.toSender("na", createAPIResponse.getDetails(), sender, true, null);
										return true;
									} else {
										SendMessage.toSender("na", createAPIResponse.getDetails(), sender, true, null);
										return true;
									}
								} else {
									SendMessage.toSender("na", createAPIResponse.getDetails(), sender, true, null);
									return true;
								}
							}
						}
					}
				}
			// Only the clan owner gets past this point, and nothing is deleted here. The branch
			// sends a chat line with a clickable suffix that runs "/clan disband_confirm", so the
			// owner has to act a second time before anything changes.
			case "disband":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
					return true;
				} else {
					if (clan == null) {
						SendMessage.toSender("clan_disband_confirm_no_clan", "&4ERROR &f- You are not in a clan", sender, true, null);
					} else {
						if (!player.getUniqueId().equals(clan.getOwner())) {
							SendMessage.toSender("clan_disband", "&4ERROR &f- Only the owner of the clan can disband it", sender, true, null);
						} else {
							// The locale text is built from the configured message prefix plus the
							// caution text, and the clickable YES part is appended to it with
							// addExtra so both arrive as one chat message.
							TextComponent msg = new TextComponent(Locale.localeText("clan_disband_confirm", plugin.getMyriadConfig().getMessagePrefix() + " " + Locale.colorToString("&4CAUTION: Disbanding the clan cannot be undone, are you sure?"), null));
							TextComponent disbandSure = new TextComponent(Locale.localeText("clan_disband_yes", " &f[&2YES &f- Disband the clan]", null));
								     disbandSure.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("clan_disband_yes_tooltip", "&4THIS ACTION CANNOT BE UNDONE", null)).create()));
								     disbandSure.setClickEvent( new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/clan disband_confirm"));
							msg.addExtra(disbandSure);
							player.spigot().sendMessage(msg);
						}
					}
				}
				break;
			// Repeats the clan and owner checks because this subcommand can be typed directly, not
			// only reached by the click. The order is pay out cash, then notify members, then
			// delete. A failed payout returns before any member is told or the clan is removed.
			case "disband_confirm":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
					return true;
				} else {
					if (clan == null) {
						SendMessage.toSender("clan_disband_confirm_no_clan", "&4ERROR &f- You are not in a clan", sender, true, null);
					} else {
						if (!player.getUniqueId().equals(clan.getOwner())) {
							SendMessage.toSender("clan_disband", "&4ERROR &f- Only the owner of the clan can disband it", sender, true, null);
						} else {
							if (clan.getCash() > 0) {
								// The whole balance goes to the owner's OfflinePlayer in a single
								// transfer. For example, a clan holding 250 moves 250 to the owner
								// before deletion. A clan with a balance of zero skips the
								// transfer entirely.
								OfflinePlayer ownerOfflinePlayer = Bukkit.getOfflinePlayer(clan.getOwner());
								VoidResponse disbandWallet = myriadAPI.transferFundsFromClan(ownerOfflinePlayer, clan, clan.getCash());
								// The clan is kept while its cash could not be paid out, so no cash is lost.
								if (disbandWallet != null) {
									if (!disbandWallet.isSuccess()) {
										Logging.log("/clan disband_confirm.withdraw", "Unexpected error withdrawing cash: " + disbandWallet.getDetails());
										SendMessage.toSender("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", sender, true, null);
										return true;
									}
								} else {
									Logging.log("/clan disband_confirm.withdraw", "Unexpected error withdrawing cash: API returned null");
									SendMessage.toSender("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", sender, true, null);
									return true;
								}
							}
							// Online members are told in chat. Offline members get a stored
							// Message from the owner instead, built with the same constructor
							// shape as the kick and pending notices.
							if (clan.getMembers() != null) {
								for (Member member: clan.getMembers()) {
									Player clanMember = Bukkit.getPlayer(member.getUuid());
									if (clanMember != null) {
										SendMessage.toPlayer("clan_disband_warning", "&bThe clan has been disbanded.  Your /clan home will no longer work", clanMember, true, null);
									} else {
										// Player is offline, add a message to them notifying
										Message newJoinedMessage = new Message(-1, member.getUuid(), clan.getOwner(), 
												  Locale.localeText("clan_disband_warning", "&bThe clan has been disbanded.  Your /clan home will no longer work", null), 
												  new Timestamp(System.currentTimeMillis()), false);
										// A failure to store one offline notice is only logged.
										// The loop carries on and the disband still goes ahead.
										VoidResponse newJoinedPlayerMessage = myriadAPI.addMessage(newJoinedMessage);
										if (!newJoinedPlayerMessage.isSuccess()) {
											Logging.log("/clan pending_accept", "Unexpected error sending message: " + newJoinedPlayerMessage.getDetails());
										}
									}
								}
							}
							// By this point the cash has already moved to the owner and offline
							// notices have been queued, so a failed or null delete leaves those
							// earlier steps in place and only reports the error.
							VoidResponse disbandClan = myriadAPI.deleteClan(clan);
							if (disbandClan != null) {
								if (disbandClan.isSuccess()) {
									SendMessage.toSender("clan_disband_confirm_success", "&2SUCCESS &f- Clan has been disbanded", sender, true, null);
								} else {
									SendMessage.toSender("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", sender, true, null);
									Logging.log("/clan disband_confirm", "Unexpected error disbanding clan: " + disbandClan.getDetails());
								}
							} else {
								SendMessage.toSender("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", sender, true, null);
								Logging.log("/clan disband_confirm", "Unexpected error disbanding clan: API returned null");
							}
						}
					}
				}
				break;
			// Only "banner" is recognised as the second word; anything else, or no second word,
			// shows the usage text.
			case "get":
				if (arguments.containsKey(1)) {
					switch (arguments.get(1).toLowerCase()) {
					case "banner":
						if (!playerSent) {
							SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
						} else {
							// Four gates must pass in order: the config must allow getting
							// banners, the player must hold myriad.edit, the player must be in a
							// clan, and the rank's getModifyRank() must be true.
							if (!Myriad.getInstance().getMyriadConfig().isAllowGetClanBanner()) {
								SendMessage.toSender("clan_get_banner_disabled", "&4ERROR &r- Getting the clan banner is not allowed", sender, true, null);
							} else if (Check.hasPermission(player, "myriad.edit")) {
								// A non-empty clanTag is only ever set when clan is non-null, and
								// in that case clanRank was filled or replaced by the placeholder,
								// so clan and clanRank can both be used inside this block.
								if (!clanTag.equals("")) {
									
									if (clanRank.getModifyRank()) {
										if (clan.getClanBanner() != null) {
											if (!clan.getClanBanner().equals("")) {
												// The banner is stored as a serialized string and
												// rebuilt here. If deserialising yields null, the
												// branch ends without any message.
												ItemStack itemStack = Serialize.stringBlobToItem(clan.getClanBanner());
												if (itemStack != null) {
													itemStack.setAmount(1);
													// A negative slot means no empty slot was found.
													// Checking this before charging means a player with
													// a full inventory is never charged.
													int pos = Provide.firstEmptySlot(player.getUniqueId());
													if (pos >= 0) {
														// With a cost configured, the clan must hold at
														// least that amount. For example, with a cost of
														// 100, a clan holding 80 is refused, while a clan
														// holding 150 has 100 removed and then gets the
														// banner. The funds are removed before the item is
														// placed, and only on success.
														if (Myriad.getInstance().getMyriadConfig().getClanBannerCost() > 0) {
															// There is a charge to get the banner
															if (clan.getCash() >= Myriad.getInstance().getMyriadConfig().getClanBannerCost()) {
																VoidResponse bannerTransaction = myriadAPI.removeFundsFromClan(clan, Myriad.getInstance().getMyriadConfig().getClanBannerCost());
																if (bannerTransaction.isSuccess()) {
																	// The message text comes from the API's return
																	// message, shown with an empty locale key.
																	SendMessage.toSender("", bannerTransaction.getReturnMessage(), sender, true, null);
																	player.getInventory().setItem(pos, itemStack);
																} else {
																	SendMessage.toSender("clan_get_banner_err", "&4ERROR &r- Unable to withdraw funds", sender, true, null);
																}
															} else {
																SendMessage.toSender("clan_get_banner_funds", "&4ERROR &r- Insufficient funds in clan wallet", sender, true, null);
															}
														} else {
															player.getInventory().setItem(pos, itemStack);
														}
													} else {
														SendMessage.toSender("clan_get_banner_inv", "&4ERROR &r- You must have an empty inventory slot", sender, true, null);
													}
												}
											} else {
												SendMessage.toSender("clan_get_banner_na", "&4ERROR &r- No clan banner is saved", sender, true, null);
											}
										} else {
											SendMessage.toSender("clan_get_banner_na", "&4ERROR &r- No clan banner is saved", sender, true, null);
										}
									} else { 
										SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
									}
								} else {
									SendMessage.toSender("clan_get_banner_not_in_clan", "&4ERROR &r- You cannot get the banner if you are not in a clan", sender, true, null);
								}
							} else { 
								SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
							}
						}
						break;
					default:
						SendMessage.toSender("clan_get_usage", "&lUsage: &r/clan get &bbanner", sender, true, null);
						break;
					}
				} else {
					SendMessage.toSender("clan_get_usage", "&lUsage: &r/clan get &bbanner", sender, true, null);
				}
				break;
			// Teleports the sender to the clan home once the permission, membership, home,
			// cooldown and safety checks all pass.
			case "home":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					if (Check.hasPermission(player, "myriad.member")) {
						if (clan != null) {
							if (clan.getHome() != null) {
								int cooldown = Myriad.getInstance().getMyriadConfig().getTeleportCooldown();
								int playerCooldown = Myriad.getInstance().getTeleportCooldownSeconds(player.getUniqueId());
								// The teleport is blocked only when the player's value is non-zero
								// and below the configured cooldown. For example, with a cooldown
								// of 60 and a player value of 45 it is refused with "15 seconds".
								// A player value of 0, or of 60 or more, lets the teleport
								// through.
								int seconds = (cooldown - playerCooldown);
								Logging.dev("ClanCommand", "/clan home", "Cooldown: " + cooldown);
								Logging.dev("ClanCommand", "/clan home", "Player Cooldown: " + playerCooldown);
								Logging.dev("ClanCommand", "/clan home", "Seconds: " + seconds);
								if ((cooldown > playerCooldown) && (playerCooldown != 0)) {
									placeHolder.put("<%seconds%>", "" + seconds);
									SendMessage.toSender("clan_tp_cooldown", "&4Unable to teleport &r- Try again in <%seconds%> seconds", sender, true, placeHolder);
								} else {
									// Working on a clone leaves the stored home Location
									// unchanged. Adding 0.5 to x and z moves a home saved at
									// whole-block coordinates to the middle of that block. The
									// safety check below is made on the stored home, not on this
									// shifted copy.
									Location tpSafe = clan.getHome().clone().add(0.5, 0, 0.5);
									// Check if location is safe before teleporting
									if (Check.isSafeLocation(clan.getHome())) {
										placeHolder.put("<%clanname%>", clan.getName());
										SendMessage.toSender("clan_tp_success", "Teleporting you to <%clanname%> Home", sender, true, placeHolder);
										player.teleport(tpSafe);
										// The cooldown is recorded only after a teleport is
										// attempted, so refused attempts never restart the timer.
										Myriad.getInstance().putTeleportCooldown(player.getUniqueId());
									} else {
										SendMessage.toSender("clan_tp_not_safe", "&4Unable to teleport &r- Clan home location is not safe to teleport to", sender, true, null);
									}
								}
							} else {
								SendMessage.toSender("clan_tp_not_set", "&4Unable to teleport &r- No clan home set", sender, true, null);
							}
						} else {
							SendMessage.toSender("clan_home_not_in_clan", "&4ERROR &r- You cannot go to a clan home without being in a clan", sender, true, null);
						}
					} else { 
						SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
					}
				}
				break;
			case "info":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					// clan is null for a player without a clan and is passed on as is;
					// ClanFunctions decides what to show in that case.
					ClanFunctions.clanInfoToPlayer(clan, player);
				}
				break;
			// Flow: resolve the target clan by tag, refuse players already in a clan, then either
			// file an application or join directly. On success, the owner and online members whose
			// rank allows modifying members are told.
			case "join":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					boolean allowJoinPlayer = true;
					if (Check.hasPermission(player, "myriad.member")) {
						if (arguments.containsKey(1)) {
							// The id given by the APPLY click is the sender's own; another player's id is not
							// used, so no one is made to apply or join for someone else.
							Player joinPlayer = player;
							// An id that is unknown, belongs to an offline player, or names
							// someone else all leave joinPlayer equal to player, so every later
							// step acts for the sender.
							if (arguments.containsKey(2) && isUUID(arguments.get(2))) {
								joinPlayer = Bukkit.getPlayer(UUID.fromString(arguments.get(2)));
								if (joinPlayer == null || !joinPlayer.getUniqueId().equals(player.getUniqueId())) {
									joinPlayer = player;
								}
							}
							// The tag is upper-cased before lookup, matching create, which stores
							// tags upper-cased; "/clan join abc" therefore finds "ABC".
							ClanResponse joinClanResponse = myriadAPI.getClan(arguments.get(1).toUpperCase());
							if (joinClanResponse != null) {
								if (joinClanResponse.isSuccess()) {
									Clan joinClan = joinClanResponse.getClan();
									if (joinClan != null) {
										if (clan != null) {
											SendMessage.toSender("clan_join_already_in_clan", "&4ERROR &f- You are already in a clan", sender, true, null);
										} else {
											// The choice between applying and joining directly
											// comes from the plugin config, so it applies the same
											// way to every clan.
											boolean requireJoinConfirm = plugin.getMyriadConfig().isRequireJoinConfirm();
											if (requireJoinConfirm) {
												Logging.dev("ClanCommand", "/clan join", "Require confirm");
												// Clan requires people to confirm they want to join when joining it
												// Add player to pending list and notify them
												if (joinClan.getPending() != null) {
													// Refuses a second application to the same clan.
													// Once a match is found the flag blocks the steps
													// that follow.
													for (Member pending: joinClan.getPending()) {
														if (pending.getUuid().equals(joinPlayer.getUniqueId())) {
															allowJoinPlayer = false;
															SendMessage.toSender("clan_join_already_applied", "&4ERROR &r- You have already applied here", sender, true, null);
															break;
														}
													}
												}
												if (allowJoinPlayer) {
													// Checks for an application to any clan. The
													// response's details carry that clan's tag, which is
													// shown to the player. A null or failed response
													// does not block the application.
													BooleanResponse isPendingAnywhere = myriadAPI.isPending(joinPlayer.getUniqueId());
													if (isPendingAnywhere != null) {
														if (isPendingAnywhere.isSuccess()) {
															if (isPendingAnywhere.isValue()) {
																HashMap<String, String> alreadyPendingPlaceHolder = new HashMap<>();
																alreadyPendingPlaceHolder.put("<%tag%>", isPendingAnywhere.getDetails());
																SendMessage.toSender("clan_join_already_pending", "&4ERROR &r- You have already applied at <%tag%>", sender, true, alreadyPendingPlaceHolder);
																allowJoinPlayer = false;
															}
														}
													}
												}
												if (allowJoinPlayer) {
													VoidResponse pendingVoidResponse = myriadAPI.addToPending(joinPlayer.getUniqueId(), joinClan);
													if (pendingVoidResponse != null) {
														if (pendingVoidResponse.isSuccess()) {
															placeHolder.put("<%clanname%>", joinClan.getName());
															SendMessage.toSender("clan_join_pending", "&2Your request to join <%clanname%> has been sent", sender, true, placeHolder);
															Logging.dev("ClanCommand", "/clan set join", player.getName() + " has been added to pending for " + joinClan.getTag());
															// Notifies the owner if online. Online members whose
															// rank has getModifyMember() are told as well,
															// because they are the ones able to accept or reject
															// the application.
															Player ownerNewPlayer = Bukkit.getPlayer(joinClan.getOwner());
															HashMap<String, String> joinedPlayerPlaceHolder = new HashMap<>();
															joinedPlayerPlaceHolder.put("<%player%>", joinPlayer.getName());
															if (ownerNewPlayer != null) {
																SendMessage.toPlayer("clan_join_player_applied", "<%player%> has applied to join the clan", ownerNewPlayer, true, joinedPlayerPlaceHolder);
															}
															if (joinClan.getMembers() != null) {
																for (Member joinClanMember: joinClan.getMembers()) {
																	if (joinClanMember.getRank() != null) {
																		if (joinClanMember.getRank().getModifyMember()) {
																			Player memberJoinedClan = Bukkit.getPlayer(joinClanMember.getUuid());
																			if (memberJoinedClan != null) {
																				SendMessage.toPlayer("clan_join_player_applied", "<%player%> has applied to join the clan", memberJoinedClan, true, joinedPlayerPlaceHolder);
																			}
																		}
																	}
																}
															}
														} else {
															SendMessage.toSender("clan_join_unexpected_error", "&4Unexpected error trying to join the clan", sender, true, null);
															Logging.log("/clan set join", "Unexpected error: " + pendingVoidResponse.getDetails());
														}
													} else {
														SendMessage.toSender("clan_join_unexpected_error", "&4Unexpected error trying to join the clan", sender, true, null);
														Logging.log("/clan join", "Unexpected error: addToPending() returned null");
													}
												}
											} else {
												// Clan does not require people to confirm before joining
												Logging.dev("ClanCommand", "/clan join", "Does not require confirm");
												// Check if player is already a member
												if (joinClan.getMembers() != null) {
													// In the direct path, a player already in the
													// target's member list is refused before any call to
													// addToMembers.
													for (Member member: joinClan.getMembers()) {
														if (member.getUuid().equals(joinPlayer.getUniqueId())) {
															allowJoinPlayer = false;
															SendMessage.toSender("clan_join_already_joined", "&4ERROR &r- You have already joined the clan", sender, true, null);
															break;
														}
													}
												}
												if (allowJoinPlayer) {
													VoidResponse memberVoidResponse = myriadAPI.addToMembers(joinPlayer.getUniqueId(), joinClan);
													if (memberVoidResponse != null) {
														if (memberVoidResponse.isSuccess()) {
															placeHolder.put("<%clanname%>", joinClan.getName());
															// Messages in this path go to joinPlayer, which
															// always equals the sender here, so the sender sees
															// the outcome.
															SendMessage.toPlayer("clan_join_joined", "&2You have joined <%clanname%>", joinPlayer, true, placeHolder);
															Logging.dev("ClanCommand", "/clan join", joinPlayer.getName() + " has joined " + joinClan.getTag());
															Player ownerNewPlayer = Bukkit.getPlayer(joinClan.getOwner());
															HashMap<String, String> joinedPlayerPlaceHolder = new HashMap<>();
															joinedPlayerPlaceHolder.put("<%player%>", joinPlayer.getName());
															if (ownerNewPlayer != null) {
																SendMessage.toPlayer("clan_join_player_joined", "<%player%> has joined the clan!", ownerNewPlayer, true, joinedPlayerPlaceHolder);
															}
															if (joinClan.getMembers() != null) {
																for (Member joinClanMember: joinClan.getMembers()) {
																	if (joinClanMember.getRank() != null && joinClanMember.getRank().getModifyMember()) {
																		Player memberJoinedClan = Bukkit.getPlayer(joinClanMember.getUuid());
																		if (memberJoinedClan != null) {
																			SendMessage.toPlayer("clan_join_player_joined", "<%player%> has joined the clan!", memberJoinedClan, true, joinedPlayerPlaceHolder);
																		}
																	}
																}
															}
														} else {
															SendMessage.toPlayer("clan_join_unexpected_error", "&4Unexpected error trying to join the clan", joinPlayer, true, null);
															Logging.log("/clan set join", "Unexpected error: " + memberVoidResponse.getDetails());
														}
													} else {
														SendMessage.toPlayer("clan_join_unexpected_error", "&4Unexpected error trying to join the clan", joinPlayer, true, null);
														Logging.log("/clan join", "Unexpected error: addToMembers() returned null");
													}
												}
											}
										}
									} else {
										SendMessage.toSender("clan_join_invalid_clan", "&4Invalid Clan", sender, true, null);
									}
								} else {
									SendMessage.toSender("clan_join_unexpected_error", "&4Unexpected error trying to join the clan", sender, true, null);
									Logging.log("/clan join", "Unexpected error: " + joinClanResponse.getDetails());
								}
							} else {
								SendMessage.toSender("clan_join_unexpected_error", "&4Unexpected error trying to join the clan", sender, true, null);
								Logging.log("/clan join", "Unexpected error: getClan() returned null");
							}
						} else {
							SendMessage.toSender("clan_join_missing_tag", "&4You must enter a clan tag to join.  Usage: /clan join &b<tag>", sender, true, null);
						}
					} else { 
						SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
					}
				}
				break;
			// Needs myriad.edit, a rank with getModifyMember(), a clan with a member list, and a
			// target word.
			case "kick":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					if (Check.hasPermission(player, "myriad.edit")) {
						if (clanRank != null) {
							if (clanRank.getModifyMember()) {
								UUID kickUUID = null;
								OfflinePlayer kickOfflinePlayer = null;
								if (clan != null) {
									if (clan.getMembers() != null) {
										if (arguments.containsKey(1)) {
											Logging.dev("ClanCommand", "onCommand.kick", "Args 1: " + arguments.get(1));
											// The target is first read as a UUID. If that parse
											// throws, each member's OfflinePlayer name is compared
											// ignoring case instead. For example, "/clan kick
											// steve" fails the parse and then matches a member
											// named "Steve". Only members of the sender's own clan
											// can be found, so a UUID that isn't among them ends
											// as "Invalid player".
											try {
												kickUUID = UUID.fromString(arguments.get(1));
												for (Member member: clan.getMembers()) {
													if (member.getUuid().equals(kickUUID)) {
														kickOfflinePlayer = Bukkit.getOfflinePlayer(member.getUuid());
														break;
													}
												}
											} catch (IllegalArgumentException exception) {
												// String passed wasn't a UUID
												for (Member member: clan.getMembers()) {
													OfflinePlayer kickOfflinePlayerCheck = Bukkit.getOfflinePlayer(member.getUuid());
													if (kickOfflinePlayerCheck != null) {
														if (kickOfflinePlayerCheck.getName().equalsIgnoreCase(arguments.get(1))) {
															kickOfflinePlayer = kickOfflinePlayerCheck;
															break;
														}
													}
												}
											}
											if (kickOfflinePlayer == null) {
												SendMessage.toSender("clan_kick_invalid_player", "&4ERROR &r- Invalid player", sender, true, null);
											} else {
												// The target is removed from the sender's own clan
												// tag, never from a tag given in the command.
												VoidResponse kickMember = myriadAPI.removeFromMembers(clanTag, kickOfflinePlayer.getUniqueId());
												if (kickMember.isSuccess()) {
													placeHolder.put("<%clanname%>", clan.getName());
													Player kickOnlinePlayer = Bukkit.getPlayer(kickOfflinePlayer.getUniqueId());
													if (kickOnlinePlayer != null) {
														// Player is online
														SendMessage.toPlayer("clan_kicked", "&4You have been kicked from <%clanname%>", kickOnlinePlayer, true, placeHolder);
													} else {
														// Player is offline, add a message to them notifying
														Message newJoinedMessage = new Message(-1, kickOfflinePlayer.getUniqueId(), player.getUniqueId(), 
																								  Locale.localeText("clan_kicked", "&4You have been kicked from <%clanname%>", placeHolder), 
																								  new Timestamp(System.currentTimeMillis()), false);
														VoidResponse newJoinedPlayerMessage = myriadAPI.addMessage(newJoinedMessage);
														if (!newJoinedPlayerMessage.isSuccess()) {
															Logging.log("/clan kick", "Unexpected error sending message: " + newJoinedPlayerMessage.getDetails());
														}
													}
													HashMap<String, String> playerPlaceHolder = new HashMap<>();
													playerPlaceHolder.put("<%player%>", kickOfflinePlayer.getName());
													SendMessage.toSender("clan_kick_success", "&2SUCCESS &r- You have kicked <%player%> from the clan", sender, true, playerPlaceHolder);
												} else {
													SendMessage.toSender("clan_kick_unexpected_error", "&4ERROR &r- Unexpected Error kicking player", sender, true, null);
													Logging.log("/clan kick", "Unexpected error kicking player: " + kickMember.getDetails());
												}
											}
										} else {
											SendMessage.toSender("clan_kick_usage", "&4Usage: /clan kick <player name or uuid>", sender, true, null);
										}
									} else {
										SendMessage.toSender("clan_kick_no_members", "&4ERROR &r- Clan does not have any members", sender, true, null);
									}
								} else {
									SendMessage.toSender("clan_kick_invalid_clan", "&4ERROR &r- Invalid clan", sender, true, null);
								}
							} else {
								SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
							}
						} else {
							SendMessage.toSender("clan_kick_invalid_player", "&4ERROR &r- Invalid player", sender, true, null);
						}
					} else { 
						SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
					}
				}
				break;
			// Lets a non-owner member remove themselves from their own clan. The owner is refused
			// and told to disband instead.
			case "leave":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					if (Check.hasPermission(player, "myriad.member")) {
						if (clan == null) {
							SendMessage.toSender("clan_leave_no_clan", "&4ERROR &f- You are not in a clan", sender, true, null);
						} else {
							if (player.getUniqueId().equals(clan.getOwner())) {
								SendMessage.toSender("clan_leave_owner", "&4ERROR &r- The clan owner cannot leave, you have to disband the clan", sender, true, null);
							} else {
								VoidResponse kickMember = myriadAPI.removeFromMembers(clanTag, player.getUniqueId());
								if (kickMember.isSuccess()) {
									placeHolder.put("<%clanname%>", clan.getName());
									SendMessage.toSender("clan_leave_success", "&2SUCCESS &r- You have left <%clanname%>", sender, true, placeHolder);
								} else {
									SendMessage.toSender("clan_leave_unexpected_error", "&4ERROR &r- Unexpected Error leaving clan", sender, true, null);
									Logging.log("/clan leave", "Unexpected error kicking player: " + kickMember.getDetails());
								}
							}
						}
					} else { 
						SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
					}
				}
				break;
			// The console may always list clans. Players need myriad.member. clan is null for the
			// console and for players without a clan, and is passed to ClanFunctions unchecked.
			case "list":
				boolean listAllowed = false;
				if (!playerSent) {
					listAllowed = true;
				} else {
					if (Check.hasPermission(player, "myriad.member")) {
						listAllowed = true;
					}
				}
				if (listAllowed) {
					ClanFunctions.clanListToSender(clan, sender);
				} else {
					SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
				}
				break;
			case "mail":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					// Shows the sender's stored messages, such as the kick, disband and
					// application notices queued for offline players in other branches.
					Message.displayMessages(player, true);
				}
				break;
			// A player without a clan gets no reply at all from this branch.
			case "members":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					if (clan != null) {
						ClanFunctions.clanMembersToPlayer(clan, player);
					}
				}
				break;
			case "message_read":
				// This is a hidden command (tab does not show it) that is used to mark a message as read by the recipient
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					if (arguments.containsKey(1)) {
						if (arguments.get(1) != null) {
							// Only a converted id of zero or more is acted on; any other result of
							// the conversion is ignored without a reply.
							int messageID = -1;
							messageID = Convert.integerFromString(arguments.get(1));
							if (messageID >= 0) {
								Message.markMessageAsRead(messageID, player);
							}
						}
					}
				}
				break;
			// Moves money from the sender to their clan. The amount must convert to more than
			// zero: "25" transfers 25, while "0" or "-5" gets the invalid-amount message.
			case "pay":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					if (Check.hasPermission(player, "myriad.member")) {
						if (clan != null) {
							double amount = 0d;
							if (arguments.containsKey(1)) {
								if (Convert.doubleFromString(arguments.get(1)) > 0d) {
									amount = Convert.doubleFromString(arguments.get(1));
									OfflinePlayer payFromClanOfflinePlayer = Bukkit.getOfflinePlayer(player.getUniqueId());
									if (payFromClanOfflinePlayer != null) {
										VoidResponse payToClan = myriadAPI.transferFundsToClan(payFromClanOfflinePlayer, clan, amount);
										if (payToClan != null) {
											if (payToClan.isSuccess()) {
												// The success text is the API's return message. A
												// success without one is reported as an unexpected
												// error rather than sending null.
												if (payToClan.getReturnMessage() != null) {
													SendMessage.toPlayer("na", payToClan.getReturnMessage(), player, true, null);
												} else {
													SendMessage.toSender("clan_pay_unexpected_error", "&4ERROR &f- Unexpected error paying to clan", sender, true, null);
													Logging.log("/clan pay", "transferFundsToClan return message returned null");
												}
											} else {
												// On a refused transfer, the API's details are shown
												// to the player and also logged.
												SendMessage.toSender("na", payToClan.getDetails(), sender, true, null);
												Logging.log("/clan pay", "transferFundsToClan API call returned unsuccessful: " + payToClan.getDetails());
											}
										} else {
											SendMessage.toSender("clan_pay_unexpected_error", "&4ERROR &f- Unexpected error paying to clan", sender, true, null);
											Logging.log("/clan pay", "transferFundsToClan API call returned null");
										}
									} else {
										SendMessage.toSender("clan_pay_unexpected_error", "&4ERROR &f- Unexpected error paying to clan", sender, true, null);
										Logging.log("/clan pay", "Invalid player: " + player.getUniqueId());
									}
								} else {
									SendMessage.toSender("clan_pay_invalid_amount", "&4ERROR &f- You must specify a valid amount over 0", sender, true, null);
								}
							} else {
								SendMessage.toSender("clan_pay_usage", "&4ERROR &f- Usage: /clan pay &b<amount>", sender, true, null);
							}
						} else {
							SendMessage.toSender("clan_pay_no_clan", "&4ERROR &f- You must be a member of the clan to pay it", sender, true, null);
						}
					} else { 
						SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
					}
				}
				break;
			// Expects a tag, the applicant's UUID and an approver's UUID, in that order. The
			// applicant must be in the sender's clan pending list. The given tag must match the
			// sender's clan, ignoring case, and the sender must be the owner or have a rank with
			// getModifyMember().
			case "pending_accept":
				boolean processAccept = true;
				if (!arguments.containsKey(1)) {
					Logging.log("", "missing tag");
					SendMessage.toSender("clan_pending_accept_invalid_param", "&4Invalid parameters.  Usage: /clan pending_accept <tag> <new member> <approved by>", sender, true, null);
				} else {
					// The approver word may be missing at this first check, but it is required
					// further down. So "/clan pending_accept ABC <uuid>" passes the pending and
					// permission checks and then ends with the invalid-parameters message.
					if (arguments.containsKey(2) && isUUID(arguments.get(2)) && (!arguments.containsKey(3) || isUUID(arguments.get(3)))) {
						// Validate that this player has a pending request at the tag if they are currently pending
						OfflinePlayer offlineNewMember = Bukkit.getOfflinePlayer(UUID.fromString(arguments.get(2)));
						if (offlineNewMember == null) {
							Logging.log("", "missing player");
							SendMessage.toSender("clan_pending_accept_invalid_param", "&4Invalid parameters.  Usage: /clan pending_accept <tag> <new member> <approved by>", sender, true, null);
						} else {
							// Validate pending
							if (clan != null) {
								if (clan.getPending() != null) {
									boolean playerFound = false;
									// The loop doesn't stop at the first match; a single match is
									// enough to set the flag.
									for (Member pending: clan.getPending()) {
										if (pending.getUuid().equals(offlineNewMember.getUniqueId())) {
											playerFound = true;
										}
									}
									if (!playerFound) {
										SendMessage.toSender("clan_pending_not_pending", "&4ERROR &f- This player no longer has a pending application", sender, true, null);
										processAccept = false;
									}
								} else {
									SendMessage.toSender("clan_pending_not_pending", "&4ERROR &f- This player no longer has a pending application", sender, true, null);
									processAccept = false;
								}
							} else {
								SendMessage.toSender("clan_pending_not_pending", "&4ERROR &f- This player no longer has a pending application", sender, true, null);
								processAccept = false;
							}
							// Runs only when the pending check passed, so the sender sees at most
							// one of the "not pending" and "no permission" refusals. For example,
							// a member of ABC whose rank lacks getModifyMember() is refused here
							// even though the application exists.
							if (processAccept && (clan == null || !clan.getTag().equalsIgnoreCase(arguments.get(1))
									|| !(player.getUniqueId().equals(clan.getOwner()) || (clanRank != null && clanRank.getModifyMember())))) {
								SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
								processAccept = false;
							}
							if (arguments.containsKey(3)) {
								OfflinePlayer offlineApprover = Bukkit.getOfflinePlayer(UUID.fromString(arguments.get(3)));
								if (offlineApprover == null) {
									Logging.log("", "missing approver");
									SendMessage.toSender("clan_pending_accept_invalid_param", "&4Invalid parameters.  Usage: /clan pending_accept <tag> <new member> <approved by>", sender, true, null);
								} else {
									if (processAccept) {
										// The clan is fetched again by the upper-cased tag, which
										// has already been checked to equal the sender's clan tag
										// ignoring case.
										ClanResponse pendingAcceptClanResponse = myriadAPI.getClan(arguments.get(1).toUpperCase());
										if (pendingAcceptClanResponse.isSuccess()) {
											if (pendingAcceptClanResponse.getClan() != null) {
												// The applicant is added to the members first and
												// only then removed from pending. If either call
												// fails the error is only logged and the sender gets
												// no reply; a failed removal leaves the player
												// added.
												VoidResponse pendingAcceptAddMember = myriadAPI.addToMembers(UUID.fromString(arguments.get(2)), pendingAcceptClanResponse.getClan());
												if (pendingAcceptAddMember.isSuccess()) {
													VoidResponse pendingRemoveFromPending = myriadAPI.removeFromPending(arguments.get(1).toUpperCase(), UUID.fromString(arguments.get(2)));
													if (pendingRemoveFromPending.isSuccess()) {
														// Player has been approved, notify them if they are online.  If not, add them a "message"
														Player newJoinedPlayer = Bukkit.getPlayer(UUID.fromString(arguments.get(2)));
														HashMap<String, String> alreadyPendingPlaceHolder = new HashMap<>();
														alreadyPendingPlaceHolder.put("<%clanname%>", pendingAcceptClanResponse.getClan().getName());
														if (newJoinedPlayer != null) {
															SendMessage.toPlayer("clan_join_approved", "&2Congratulations &r- Your application to <%clanname%> has been approved", newJoinedPlayer, true, alreadyPendingPlaceHolder);
														} else {
															// The stored notice records the approver UUID from
															// the command as its sender, not necessarily the
															// player who ran the command.
															Message newJoinedMessage = new Message(-1, UUID.fromString(arguments.get(2)), UUID.fromString(arguments.get(3)), 
																	  Locale.localeText("clan_join_approved", "&2Congratulations &r- Your application to <%clanname%> has been approved", alreadyPendingPlaceHolder), 
																	  new Timestamp(System.currentTimeMillis()), false);
															VoidResponse newJoinedPlayerMessage = myriadAPI.addMessage(newJoinedMessage);
															if (!newJoinedPlayerMessage.isSuccess()) {
																Logging.log("/clan pending_accept", "Unexpected error sending message: " + newJoinedPlayerMessage.getDetails());
															}
														}
														SendMessage.toSender("clan_join_approved_sender", "&2You have accepted the pending request", sender, true, null);
													} else {
														Logging.log("/clan pending_accept", "Unexpected error removing player from pending list: " + pendingRemoveFromPending.getDetails());
													}
												} else {
													Logging.log("/clan pending_accept", "Unexpected error adding player to clan members: " + pendingAcceptAddMember.getDetails());
												}
											} else { 
												SendMessage.toSender("clan_pending_accept_unexpected_error", "&4Unexpected error trying accept the pending application", sender, true, null);
												Logging.log("/clan pending_accept", "Unexpected error: " + pendingAcceptClanResponse.getDetails()); 
											}
										} else { 
											SendMessage.toSender("clan_pending_accept_unexpected_error", "&4Unexpected error accepting the pending application", sender, true, null);
											Logging.log("/clan pending_accept", "Unexpected error: getClan() returned null");
										}
									}
								}
							} else {
								SendMessage.toSender("clan_pending_accept_invalid_param", "&4Invalid parameters.  Usage: /clan pending_accept <tag> <new member> <approved by>", sender, true, null);
							}
						}
					} else {
						SendMessage.toSender("clan_pending_accept_invalid_param", "&4Invalid parameters.  Usage: /clan pending_accept <tag> <new member> <approved by>", sender, true, null);
					}
				}
				break;
			// Mirrors pending_accept with the same argument, pending and permission checks, but
			// only removes the application; the player is never added to the clan.
			case "pending_reject":
				boolean processRejection = true;
				if (!arguments.containsKey(1)) {
					SendMessage.toSender("clan_pending_reject_invalid_param", "&4Invalid parameters.  Usage: /clan pending_reject <tag> <new member> <rejected by>", sender, true, null);
				} else {
					if (arguments.containsKey(2) && isUUID(arguments.get(2)) && (!arguments.containsKey(3) || isUUID(arguments.get(3)))) {
						// Validate that this player has a pending request at the tag if they are currently pending
						OfflinePlayer offlineNewMember = Bukkit.getOfflinePlayer(UUID.fromString(arguments.get(2)));
						if (offlineNewMember == null) {
							SendMessage.toSender("clan_pending_reject_invalid_param", "&4Invalid parameters.  Usage: /clan pending_reject <tag> <new member> <rejected by>", sender, true, null);
						} else {
							// Validate pending
							if (clan != null) {
								if (clan.getPending() != null) {
									boolean playerFound = false;
									for (Member pending: clan.getPending()) {
										if (pending.getUuid().equals(offlineNewMember.getUniqueId())) {
											playerFound = true;
										}
									}
									if (!playerFound) {
										SendMessage.toSender("clan_pending_not_pending", "&4ERROR &f- This player no longer has a pending application", sender, true, null);
										processRejection = false;
									}
								} else {
									SendMessage.toSender("clan_pending_not_pending", "&4ERROR &f- This player no longer has a pending application", sender, true, null);
									processRejection = false;
								}
							} else {
								SendMessage.toSender("clan_pending_not_pending", "&4ERROR &f- This player no longer has a pending application", sender, true, null);
								processRejection = false;
							}
							if (processRejection && (clan == null || !clan.getTag().equalsIgnoreCase(arguments.get(1))
									|| !(player.getUniqueId().equals(clan.getOwner()) || (clanRank != null && clanRank.getModifyMember())))) {
								SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
								processRejection = false;
							}
							if (arguments.containsKey(3)) {
								OfflinePlayer offlineApprover = Bukkit.getOfflinePlayer(UUID.fromString(arguments.get(3)));
								if (offlineApprover == null) {
									SendMessage.toSender("clan_pending_reject_invalid_param", "&4Invalid parameters.  Usage: /clan pending_reject <tag> <new member> <rejected by>", sender, true, null);
								} else {
									if (processRejection) {
										ClanResponse pendingRejectClanResponse = myriadAPI.getClan(arguments.get(1).toUpperCase());
										if (pendingRejectClanResponse.isSuccess()) {
											if (pendingRejectClanResponse.getClan() != null) {
													// A failed removal is only logged; the sender gets
													// no reply in that case.
													VoidResponse pendingRemoveFromPending = myriadAPI.removeFromPending(arguments.get(1).toUpperCase(), UUID.fromString(arguments.get(2)));
													if (pendingRemoveFromPending.isSuccess()) {
														// Player has been rejected, notify them if they are online.  If not, add them a "message"
														Player newJoinedPlayer = Bukkit.getPlayer(UUID.fromString(arguments.get(2)));
														HashMap<String, String> alreadyPendingPlaceHolder = new HashMap<>();
														alreadyPendingPlaceHolder.put("<%clanname%>", pendingRejectClanResponse.getClan().getName());
														if (newJoinedPlayer != null) {
															SendMessage.toPlayer("clan_join_rejected", "&4Your application to <%clanname%> has been rejected", newJoinedPlayer, true, alreadyPendingPlaceHolder);
														} else {
															Message newJoinedMessage = new Message(-1, UUID.fromString(arguments.get(2)), UUID.fromString(arguments.get(3)), 
																	  Locale.localeText("clan_join_rejected", "&4Your application to <%clanname%> has been rejected", alreadyPendingPlaceHolder), 
																	  new Timestamp(System.currentTimeMillis()), false);
															VoidResponse newJoinedPlayerMessage = myriadAPI.addMessage(newJoinedMessage);
															if (!newJoinedPlayerMessage.isSuccess()) {
																Logging.log("/clan pending_reject", "Unexpected error sending message: " + newJoinedPlayerMessage.getDetails());
															}
														}
														SendMessage.toSender("clan_join_rejected_sender", "&2You have rejected the pending request", sender, true, null);
													} else {
														Logging.log("/clan pending_reject", "Unexpected error removing player from pending list: " + pendingRemoveFromPending.getDetails());
													}
											} else { 
												SendMessage.toSender("clan_pending_reject_unexpected_error", "&4Unexpected error trying to reject the pending application", sender, true, null);
												Logging.log("/clan pending_reject", "Unexpected error: " + pendingRejectClanResponse.getDetails()); 
											}
										} else { 
											SendMessage.toSender("clan_pending_reject_unexpected_error", "&4Unexpected error trying to reject the pending application", sender, true, null);
											Logging.log("/clan pending_reject", "Unexpected error: getClan() returned null");
										}
									}
								}
							} else {
								SendMessage.toSender("clan_pending_reject_invalid_param", "&4Invalid parameters.  Usage: /clan pending_reject <tag> <new member> <rejected by>", sender, true, null);
							}
						}
					} else {
						SendMessage.toSender("clan_pending_reject_invalid_param", "&4Invalid parameters.  Usage: /clan pending_reject <tag> <new member> <rejected by>", sender, true, null);
					}
				}
				break;
			// Allowed from the console or with myriad.admin. The "saving" reply is sent before any
			// work is done. The saves run asynchronously 10 ticks later (half a second at Bukkit's
			// 20 ticks per second), so the command returns at once.
			case "save":
				boolean saveAllowed = false;
				if (!playerSent) {
					saveAllowed = true;
				} else {
					if (Check.hasPermission(player, "myriad.admin")) {
						saveAllowed = true;
					}
				}
				if (saveAllowed) {
					SendMessage.toSender("clan_save_success", "&2Clans saving", sender, true, null);
					Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, new Runnable() {
					    @Override
					    public void run() {
							// Clans, then messages, then kills are written in that order within
							// the one task, using a fresh ClanFile built from the plugin instance.
							ClanFile clanFile = new ClanFile(Myriad.getInstance());
							clanFile.saveClans();
							clanFile.saveMessages();
							clanFile.saveKills(false);
					    }
					}, 10);
				} else {
					SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
				}
				break;
			// Sends another online player to the clan home. It needs myriad.member, a clan with a
			// home, and a rank whose getTeleportPlayersHome() is true. The cooldown checked and
			// recorded is the target's, not the sender's.
			case "tphome":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					if (Check.hasPermission(player, "myriad.member")) {
						if (clan != null) {
							if (clan.getHome() != null) {
								if (clanRank.getTeleportPlayersHome()) {
									if (arguments.containsKey(1)) {
										Player tpPlayer = null;
										// An online player matches if the word equals their name,
										// display name or UUID string, ignoring case. They are
										// then accepted only if they appear in the clan's member
										// list or are the clan owner. The owner check lets the
										// owner be chosen even when not in getMembers().
										for (Player loopPlayer: Bukkit.getOnlinePlayers()) {
											if (loopPlayer.getName().equalsIgnoreCase(arguments.get(1)) 
													|| loopPlayer.getDisplayName().equalsIgnoreCase(arguments.get(1)) 
													|| loopPlayer.getUniqueId().toString().equalsIgnoreCase(arguments.get(1))) {
												// Found a loopPlayer with this name
												for (Member loopMember: clan.getMembers()) {
													if (loopMember.getUuid().equals(loopPlayer.getUniqueId())) {
														// Confirmed the loopPlayer is a member of the clan
														tpPlayer = loopPlayer;
														break;
													}
												}
												if (loopPlayer.getUniqueId().equals(clan.getOwner())) {
													// Confirmed the loopPlayer is the owner of the clan
													tpPlayer = loopPlayer;
													break;
												}
											}
										}
										if (tpPlayer != null) {
											int cooldown = Myriad.getInstance().getMyriadConfig().getTeleportCooldown();
											int playerCooldown = Myriad.getInstance().getTeleportCooldownSeconds(tpPlayer.getUniqueId());
											int seconds = (cooldown - playerCooldown);
											// Uses the same cooldown arithmetic as the home
											// branch, applied to the target: with a cooldown of 60
											// and a target value of 20 the reply is "40 seconds".
											if ((cooldown > playerCooldown) && (playerCooldown != 0)) {
												placeHolder.put("<%seconds%>", "" + seconds);
												SendMessage.toSender("clan_tp_cooldown", "&4Unable to teleport &r- Try again in <%seconds%> seconds", sender, true, placeHolder);
											} else {
												Location tpSafe = clan.getHome().clone().add(0.5, 0, 0.5);
												// Check if location is safe before teleporting
												if (Check.isSafeLocation(clan.getHome())) {
													placeHolder.put("<%clanname%>", clan.getName());
													placeHolder.put("<%playername%>", tpPlayer.getName());
													// Both the target and the sender are told. The
													// shared placeholder map carries both the clan and
													// player names for the two texts.
													SendMessage.toPlayer("clan_tp_success", "Teleporting you to <%clanname%> Home", tpPlayer, true, placeHolder);
													SendMessage.toSender("clan_tp_sender_success", "Teleporting <%playername%> to <%clanname%> Home", sender, true, placeHolder);
													tpPlayer.teleport(tpSafe);
													Myriad.getInstance().putTeleportCooldown(tpPlayer.getUniqueId());
												} else {
													SendMessage.toSender("clan_tp_not_safe", "&4Unable to teleport &r- Clan home location is not safe to teleport to", sender, true, null);
												}
											}
										} else {
											SendMessage.toSender("clan_tp_not_member", "&4Unable to teleport &r- Player is not an online member of the clan", sender, true, null);
										}
									} else {
										SendMessage.toSender("clan_tp_usage", "&lUsage &r- /clan tphome &b<player name>   (play must be a member of the clan and currently online", sender, true, null);
									}
								} else { 
									SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
								}
							} else {
								SendMessage.toSender("clan_tp_not_set", "&4Unable to teleport &r- No clan home set", sender, true, null);
							}
						} else {
							SendMessage.toSender("clan_home_not_in_clan", "&4ERROR &r- You cannot go to a clan home without being in a clan", sender, true, null);
						}
					} else { 
						SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
					}
				}
				break;
			// Dispatches on the second word; an unknown or missing word shows the usage list.
			case "set":
				if (arguments.containsKey(1)) {
					switch (arguments.get(1).toLowerCase()) {
					case "banner":
						if (!playerSent) {
							SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
						} else {
							if (Check.hasPermission(player, "myriad.edit")) {
								if (!clanTag.equals("")) {
									if (clanRank.getModifyRank()) {
										// Any item whose material name contains "BANNER" is
										// accepted. A clone of the main-hand stack is taken, so
										// the player's own stack is untouched, and its amount is
										// set to 1 before it is serialized into the clan.
										if (player.getInventory().getItemInMainHand().getType().name().contains("BANNER")) {
											ItemStack bannerItem = player.getInventory().getItemInMainHand().clone();
											bannerItem.setAmount(1);
											clan.setClanBanner(Serialize.itemToStringBlob(bannerItem));
											SendMessage.toSender("clan_set_banner_success", "&2SUCCESS &r- Clan banner has been updated", sender, true, null);
										} else {
											SendMessage.toSender("clan_set_banner_not", "&4ERROR &r- You must have a banner in your main hand", sender, true, null);
										}
									} else { 
										SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
									}
								} else {
									SendMessage.toSender("clan_set_banner_not_in_clan", "&4ERROR &r- You cannot set the banner if you are not in a clan", sender, true, null);
								}
							} else { 
								SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
							}
						}
						break;
					case "friendlyfire":
						if (!playerSent) {
							SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
						} else {
							if (clan != null) {
								// Refuses a player who lacks myriad.edit or whose rank lacks
								// getModifyRank(). The clan != null check above guarantees a rank
								// object exists here, either real or the placeholder.
								if (!Check.hasPermission(player, "myriad.edit") || !clanRank.getModifyRank()) {
									SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
								} else if (arguments.containsKey(2)) {
									boolean friendlyFireUpdated = false;
									// Only "on" and "off", in any case, change the setting. Any
									// other word leaves friendlyFireUpdated false and shows the
									// usage text, with no API call.
									switch (arguments.get(2).toLowerCase()) {
									case "on":
										clan.setFriendlyFire(true);
										friendlyFireUpdated = true;
										break;
									case "off":
										clan.setFriendlyFire(false);
										friendlyFireUpdated = true;
										break;
									}
									if (friendlyFireUpdated) {
										Logging.dev("ClanCommand", "OnCommand()", "Setting Friendly Fire = " + clan.getFriendlyFire());
										// The setting is written into the clan object and then
										// passed to updateClan; a failure is shown to the player
										// and logged.
										VoidResponse ffResponse = myriadAPI.updateClan(clan);
										if (ffResponse.isSuccess()) {
											SendMessage.toSender("clan_set_ff_success", "&2SUCCESS &r- Friendly Fire has been updated", sender, true, null);
										} else {
											SendMessage.toSender("clan_set_ff_error", "&4ERROR &r- Unexpected error setting Friendly Fire", sender, true, null);
											Logging.log("/clan set friendlyfire", "Unexpected error: " + ffResponse.getDetails());
										}
									} else {
										SendMessage.toSender("clan_set_friendlyfire_invalid", "&4ERROR &r- Unable to set Friendly Fire.  Usage: /clan set friendlyfire &2on&f|&4off", sender, true, null);
									}
								} else {
									SendMessage.toSender("clan_set_friendlyfire_invalid", "&4ERROR &r- Unable to set Friendly Fire.  Usage: /clan set friendlyfire &2on&f|&4off", sender, true, null);
								}
							} else {
								SendMessage.toSender("clan_set_friendlyfire_not_in_clan", "&4ERROR &r- You cannot set friendly fire if you are not in a clan", sender, true, null);
							}
						}
						break;
					case "home":
						if (!playerSent) {
							SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
						} else {
							if (Check.hasPermission(player, "myriad.edit")) {
								if (!clanTag.equals("")) {
									// Setting the home needs myriad.edit, a clan, and a rank whose
									// getSetHome() is true. The player's current location is
									// stored only if Check.isSafeLocation accepts it, and it is
									// then saved through updateClan.
									if (clanRank.getSetHome()) {
										if (Check.isSafeLocation(player.getLocation())) {
											clan.setHome(player.getLocation());
											VoidResponse homeResponse = myriadAPI.updateClan(clan);
											if (homeResponse.isSuccess()) {
												SendMessage.toSender("clan_set_home_success", "&2SUCCESS &r- Clan home as been set", sender, true, null);
											} else {
												SendMessage.toSender("clan_set_home_error", "&4ERROR &r- Unexpected error setting Clan home", sender, true, null);
												Logging.log("/clan set home", "Unexpected error: " + homeResponse.getDetails());
											}
										} else {
											SendMessage.toSender("clan_set_home_unsafe", "&4ERROR &r- Unable to set home here, it is not a safe teleport location", sender, true, null);
										}
									} else {
										SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
									}
								} else {
									SendMessage.toSender("clan_set_home_not_in_clan", "&4ERROR &r- You cannot set the Clan home if you are not in a clan", sender, true, null);
								}
							} else {
								SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
							}
						}
						break;
					case "motd":
						if (arguments.containsKey(2)) {
							StringBuilder motd = new StringBuilder();
							// Every word from index 2 onward forms the MOTD.
							for (Map.Entry<Integer, String> arg : arguments.entrySet()) {
								if (arg.getKey() > 1) {
									motd.append(arg.getValue() + " ");
								}
							}
							// The trimmed text must be at least 3 characters: "/clan set motd hi"
							// gives "hi" (2) and is refused, while "hey" is accepted. This length
							// check runs before the console and permission checks.
							if (motd.toString().trim().length() >= 3) {
								if (!playerSent) {
									SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
								} else {
									// The clan == null case is let through here so that
									// non-members reach the "not in a clan" message below instead
									// of a permission refusal. Members additionally need
									// getSetMOTD().
									if (Check.hasPermission(player, "myriad.edit") && (clan == null || clanRank.getSetMOTD())) {
										if (clan != null) {
											Logging.dev("ClanCommand", "OnCommand()", "Setting MOTD = " + motd.toString());
											clan.setMotd(motd.toString().trim());
											VoidResponse motdResponse = myriadAPI.updateClan(clan);
											if (motdResponse.isSuccess()) {
												SendMessage.toSender("clan_set_motd_success", "&2SUCCESS &r- MOTD has been updated", sender, true, null);
											} else {
												SendMessage.toSender("clan_set_motd_error", "&4ERROR &r- Unexpected error setting the MOTD", sender, true, null);
												Logging.log("/clan set motd", "Unexpected error: " + motdResponse.getDetails());
											}
										} else {
											SendMessage.toSender("clan_set_motd_not_in_clan", "&4ERROR &r- You cannot set the MOTD if you are not in a clan", sender, true, null);
										}
									} else {
										SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
									}
								}
							} else {
								SendMessage.toSender("clan_set_motd_length", "&4ERROR &r- Unable to set MOTD, It must be at least 3 characters long", sender, true, null);
							}
						} else {
							SendMessage.toSender("clan_set_motd_invalid", "&4ERROR &r- Unable to set MOTD.  Usage: /clan set motd &2<new message of the day>", sender, true, null);
						}
						break;
					case "name":
						if (arguments.containsKey(2)) {
							StringBuilder name = new StringBuilder();
							// Builds the new name the same way as the MOTD, from every word at
							// index 2 and later, with the same minimum of 3 characters once
							// trimmed.
							for (Map.Entry<Integer, String> arg : arguments.entrySet()) {
								if (arg.getKey() > 1) {
									name.append(arg.getValue() + " ");
								}
							}
							if (name.toString().trim().length() >= 3) {
								if (!playerSent) {
									SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
								} else {
									// As with the MOTD, non-members pass this check so they can
									// reach the "not in a clan" reply. Members need myriad.edit
									// and a rank with getModifyRank().
									if (Check.hasPermission(player, "myriad.edit") && (clan == null || clanRank.getModifyRank())) {
										if (clan != null) {
											Logging.dev("ClanCommand", "OnCommand()", "Setting Name = " + name.toString());
											clan.setName(name.toString().trim());
											VoidResponse nameResponse = myriadAPI.updateClan(clan);
											if (nameResponse.isSuccess()) {
												SendMessage.toSender("clan_set_name_success", "&2SUCCESS &r- Name has been updated", sender, true, null);
											} else {
												SendMessage.toSender("clan_set_name_error", "&4ERROR &r- Unexpected error setting the Name", sender, true, null);
												Logging.log("/clan set name", "Unexpected error: " + nameResponse.getDetails());
											}
										} else {
											SendMessage.toSender("clan_set_name_not_in_clan", "&4ERROR &r- You cannot set the name if you are not in a clan", sender, true, null);
										}
									} else {
										SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
									}
								}
							} else {
								SendMessage.toSender("clan_set_name_length", "&4ERROR &r- Unable to set name.  Name must be at least 3 characters long", sender, true, null);
							}
						} else {
							SendMessage.toSender("clan_set_name_invalid", "&4ERROR &r- Unable to set name.  Usage: /clan set name &2<new name>", sender, true, null);
						}
						break;
					default:
						SendMessage.toSender("clan_set_usage", "&lUsage: &r/clan set &bmotd&f|&bname&f|&bhome&f|&bfriendlyfire&f|&bbanner", sender, true, null);
					}
				} else {
					SendMessage.toSender("clan_set_usage", "&lUsage: &r/clan set &bmotd&f|&bname&f|&bhome&f|&bfriendlyfire&f|&bbanner", sender, true, null);
				}
				break;
			case "unapply":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					if (Check.hasPermission(player, "myriad.member")) {
						// isPending reports whether the player has an application anywhere, and
						// its details carry the tag of that clan. That tag is used to withdraw the
						// application. A null response ends the branch with no reply.
						BooleanResponse isPendingAnywhere = myriadAPI.isPending(player.getUniqueId());
						if (isPendingAnywhere != null) {
							if (isPendingAnywhere.isSuccess()) {
								if (isPendingAnywhere.isValue()) {
									String appliedTag = "";
									if (isPendingAnywhere.getDetails() != null) {
										appliedTag = isPendingAnywhere.getDetails();
										// An empty tag in a positive pending response is treated
										// as an error, so removeFromPending is never called with
										// "".
										if (!appliedTag.equals("")) {
											VoidResponse unapplyResponse = myriadAPI.removeFromPending(appliedTag, player.getUniqueId());
											if (unapplyResponse != null) {
												if (unapplyResponse.isSuccess()) {
													HashMap<String, String> unapplyPlaceHolder = new HashMap<>();
													unapplyPlaceHolder.put("<%tag%>", appliedTag);
													SendMessage.toPlayer("clan_unapply_success", "&2SUCCESS &f- You have unapplied from <%tag%>", player, true, unapplyPlaceHolder);
												} else {
													SendMessage.toSender("clan_unapply_unexpected_error", "&4ERROR &f- Unexpected error trying to remove your application", sender, true, null);
													Logging.log("/clan apply", "Unexpected error attempting to remove application: " + unapplyResponse.getDetails());
												}
											} else {
												SendMessage.toSender("clan_unapply_unexpected_error", "&4ERROR &f- Unexpected error trying to remove your application", sender, true, null);
												Logging.log("/clan apply", "Unexpected error attempting to remove application: API returned null");
											}
										} else {
											SendMessage.toSender("clan_unapply_unexpected_error", "&4ERROR &f- Unexpected error trying to remove your application", sender, true, null);
											Logging.log("/clan apply", "Unexpected error attempting to remove application: No tag returned from pending check");
										}
									} else {
										SendMessage.toSender("clan_unapply_unexpected_error", "&4ERROR &f- Unexpected error trying to remove your application", sender, true, null);
										Logging.log("/clan apply", "Unexpected error attempting to remove application: Pending check failed");
									}
								} else {
									SendMessage.toSender("clan_unapply_no_clan", "&4ERROR &f- You are not in a clan", sender, true, null);
								}
							} else {
								SendMessage.toSender("clan_unapply_unexpected_error", "&4ERROR &f- Unexpected error trying to remove your application", sender, true, null);
							}
						}
					} else { 
						SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
					}
				}
				break;
			case "version":
				// Allowed from the console or with myriad.admin. The API's details text is shown
				// whether or not the call succeeded, under different locale keys.
				boolean versionAllowed = false;
				if (!playerSent) {
					versionAllowed = true;
				} else {
					if (Check.hasPermission(player, "myriad.admin")) {
						versionAllowed = true;
					}
				}
				if (versionAllowed) {
					StringResponse versionResponse = myriadAPI.getVersion();
					if (versionResponse.isSuccess()) {
						SendMessage.toSender("na", versionResponse.getDetails(), sender, true, null);
					} else {
						SendMessage.toSender("clan_version_error", versionResponse.getDetails(), sender, true, null);
					}
				} else {
					SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
				}
				break;
			// The reverse of pay: needs myriad.member, a clan, an amount above zero and a rank
			// with getWithdrawCash(). It then moves that amount from the clan to the sender, for
			// example "/clan withdraw 40" transfers 40.
			case "withdraw":
				if (!playerSent) {
					SendMessage.toSender("clan_no_console", "&4This command can not be run from the console", sender, true, null);
				} else {
					if (Check.hasPermission(player, "myriad.member")) {
						if (clan != null) {
							double amount = 0d;
							if (arguments.containsKey(1)) {
								if (Convert.doubleFromString(arguments.get(1)) > 0d) {
									amount = Convert.doubleFromString(arguments.get(1));
									if (clanRank != null) {
										if (clanRank.getWithdrawCash()) {
											OfflinePlayer payToClanOfflinePlayer = Bukkit.getOfflinePlayer(player.getUniqueId());
											if (payToClanOfflinePlayer != null) {
												// Whether the clan holds enough is left to
												// transferFundsFromClan; a refusal's details are
												// shown to the player and logged.
												VoidResponse withdrawFromClan = myriadAPI.transferFundsFromClan(payToClanOfflinePlayer, clan, amount);
												if (withdrawFromClan != null) {
													if (withdrawFromClan.isSuccess()) {
														if (withdrawFromClan.getReturnMessage() != null) {
															SendMessage.toPlayer("na", withdrawFromClan.getReturnMessage(), player, true, null);
														} else {
															SendMessage.toSender("clan_withdraw_unexpected_error", "&4ERROR &f- Unexpected error withdrawing from clan", sender, true, null);
															Logging.log("/clan withdraw", "transferFundsToClan return message returned null");
														}
													} else {
														SendMessage.toSender("na", withdrawFromClan.getDetails(), sender, true, null);
														Logging.log("/clan withdraw", "transferFundsFromClan API call returned unsuccessful: " + withdrawFromClan.getDetails());
													}
												} else {
													SendMessage.toSender("clan_withdraw_unexpected_error", "&4ERROR &f- Unexpected error withdrawing from clan", sender, true, null);
													Logging.log("/clan withdraw", "transferFundsFromClan API call returned null");
												}
											} else {
												SendMessage.toSender("clan_withdraw_unexpected_error", "&4ERROR &f- Unexpected error withdrawing from clan", sender, true, null);
												Logging.log("/clan withdraw", "Invalid player: " + player.getUniqueId());
											}
										} else {
											SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
										}
									} else {
										SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
									}
								} else {
									SendMessage.toSender("clan_withdraw_invalid_amount", "&4ERROR &f- You must specify a valid amount over 0", sender, true, null);
								}
							} else {
								SendMessage.toSender("clan_withdraw_usage", "&4ERROR &f- Usage: /clan withdraw &b<amount>", sender, true, null);
							}
						} else {
							SendMessage.toSender("clan_withdraw_no_clan", "&4ERROR &f- You must be a member of the clan to withdraw from it", sender, true, null);
						}
					} else { 
						SendMessage.toSender("clan_no_perm", "&4You do not have permission to run that command", sender, true, null);
					}
				}
				break;
			}
		}
		// Reached by every branch that ends with break, and by unknown subcommands, which get no
		// reply.
		return true;
	}
	
}
