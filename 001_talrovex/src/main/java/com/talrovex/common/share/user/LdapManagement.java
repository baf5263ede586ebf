/*
 * Manages users and their role groups in an LDAP directory, either Active Directory or OpenLDAP,
 * as a BaseManagement implementation driven by properties. Each public operation opens a fresh
 * connection through connect, runs its work in a DirContextListener callback while the context is
 * open, and closes the context afterwards. Administrative work binds with the configured
 * administrator account. Login, password checks and password changes first resolve the user's DN
 * as administrator and then bind a second time as that DN with the given password. Users are
 * looked up under userOU, and roles are groupOfUniqueNames entries under groupOU linked to users
 * through uniqueMember.
 */
package com.talrovex.common.share.user;

import com.talrovex.common.gmina.security.RadixSystemCheck;
import com.talrovex.common.share.exception.ModelValidateException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.security.User;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Zarządzanie użytkownikami w bazie LDAP.
 */
public class LdapManagement extends BaseManagement {

    /* Object class */
    private static final String userClassAD       = "user";
    /**
     * Objectclass values that mark an entry as a user. findGroupMembers compares them against each
     * member's objectclass values, and the filters below are built from them.
     */
    private static final String userClassOpenLDAP = "person";

    /* Atrybuty wyszukiwania */
    private static final String filterUsersAD       = String.format("(objectclass=%s)", userClassAD);
    /**
     * Search filters that select user entries. The filter is chosen by the activeDirectory flag,
     * and findUser and userDnContainer may wrap it in an AND with a login condition.
     */
    private static final String filterUsersOpenLDAP = String.format("(objectclass=%s)", userClassOpenLDAP);
    /**
     * Role groups are always groupOfUniqueNames entries, whose members are listed in uniqueMember.
     */
    private static final String filterGroups        = "(objectclass=groupOfUniqueNames)";

    /* Adres serwera. */
    private final String url;
    /* Administrator LDAP. */
    private final String user;
    /* Hasło administratora LDAP. */
    private final String pass;
    /* Kontener dla użytkowników. */
    private final String userOU;
    /* Kontener dla grup (uprawnień). */
    private final String groupOU;
    /* Active Directory */
    private final boolean activeDirectory;
    /* OpenLDAP */
    private final boolean openLDAP;

    /**
     * Reads the connection settings from the radix.ldap.* properties. radix.ldap.enabled selects
     * the server type: "1" sets activeDirectory, "2" sets openLDAP, and any other value leaves
     * both false. With both false, password changes bind but modify nothing, and new users get
     * only the "top" objectclass.
     */
    public LdapManagement(Properties props) {
        super(props);
        String enabled = props.getProperty("radix.ldap.enabled");
        activeDirectory = "1".equals(enabled);
        openLDAP = "2".equals(enabled);
        this.url = props.getProperty("radix.ldap.url");
        this.user = props.getProperty("radix.ldap.user");
        this.pass = props.getProperty("radix.ldap.password");
        this.userOU = props.getProperty("radix.ldap.users");
        this.groupOU = props.getProperty("radix.ldap.groups");
    }

    /** Połączenia z kontekstem LDAP. Przekazuję przez interfejs, aby móc obsłużyć zamknięcie połączenia. */
    private void connectAsAdmin(DirContextListener listener) throws ServiceException {
        // Binds as the configured administrator. The stored radix.ldap.password property is passed
        // through RadixSystemCheck.getA before it is used as the bind credential.
        String u = this.user, p = RadixSystemCheck.getA(this.pass);
        connect(u, p, listener);
    }

    /**
     * Authenticates a user by login in two binds. The first, as administrator, resolves the login
     * to a DN with userDN. The second binds as that DN with the supplied password and runs the
     * listener.
     */
    private void connectAsUser(final String login, final String password, DirContextListener listener) throws ServiceException {
        // The anonymous listener cannot assign a local variable, so the resolved DN is passed out
        // through this builder. An empty builder afterwards means no DN was found.
        final StringBuilder txt = new StringBuilder();
        connectAsAdmin(new DirContextListener() {
            @Override
            public void doCtx(DirContext ctx, String adminDN) throws ServiceException {
                String dn = userDN(ctx, login);
                if (dn != null) {
                    txt.append(dn);
                }
            }
        });
        // An unknown login is rejected before the second bind, so the caller gets this message
        // rather than a bind error.
        if (txt.length() == 0) {
            throw new ServiceException("Brak użytkownika o podanym loginie.");
        }
        String u = txt.toString(), p = password;
        connect(u, p, listener);
    }

    /**
     * Opens a simple-bind connection, runs the listener, and always closes the context, even when
     * the listener throws. The listener receives the bind DN as its second argument.
     */
    private void connect(String userDN, String password, DirContextListener listener) throws ServiceException {
        // Every setting, the DN and the password must be non-empty, or nothing is attempted. The
        // empty-password check matters: under LDAP simple bind, an empty password is an
        // unauthenticated bind that servers commonly accept. Without it, connectAsUser would
        // succeed for any existing login.
        if (StrUtil.isEmpty(this.url) || StrUtil.isEmpty(userDN) || StrUtil.isEmpty(password) || StrUtil.isEmpty(this.userOU) || StrUtil.isEmpty(this.groupOU)) {
            throw new ServiceException("Brak parametrów do połączenia z serwerem LDAP.");
        }

        /* Parametry połączenia */
        Hashtable<String, String> env = new Hashtable<>();
        env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(javax.naming.Context.PROVIDER_URL, this.url);
        env.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
        env.put(javax.naming.Context.SECURITY_PRINCIPAL, userDN);
        env.put(javax.naming.Context.SECURITY_CREDENTIALS, password);

        DirContext ctx;
        try {
            // Constructing the InitialDirContext performs the bind, so wrong credentials fail here
            // and become a ServiceException.
            ctx = new InitialDirContext(env);
        } catch (NamingException e) {
            throw new ServiceException("Błąd podczas nawiązywania połączenia z serwerem LDAP: " + e.getMessage(), e);
        }

        try {
            /* Wywołanie listenera */
            if (listener != null) {
                listener.doCtx(ctx, userDN);
            }
        } finally {
            /* Zawsze zamykam połączenie */
            try {
                // A failure while closing is only logged, so it never hides the listener's result
                // or its exception.
                ctx.close();
            } catch (NamingException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    @Override
    public LoginStatus loginUser(final String login, final String password) throws ServiceException {
        try {
            connectAsUser(login, password, new DirContextListener() {
                @Override
                public void doCtx(DirContext ctx, String userDN) throws ServiceException {
                    try {
                        User u = new User();
                        u.setLogin(login);
                        u.setUserPassword(password);

                        /* Pobieram dane o użytkowniku */
                        Attributes attrsUser = ctx.getAttributes(userDN);
                        if (attrsUser != null) {
                            /* Nazwisko */
                            Attribute lastname = attrsUser.get("sn");
                            if (lastname != null) {
                                u.setLastname((String) lastname.get());
                            }

                            /* Imię */
                            Attribute firstname = attrsUser.get("givenName");
                            if (firstname != null) {
                                u.setFirstname((String) firstname.get());
                            }
                        }

                        /* Pobieram grupy stosowane przez użytkownika (role) */
                        SearchControls sc = new SearchControls();
                        String[] ids = new String[]{"cn"};
                        sc.setReturningAttributes(ids);

                        // The DN is escaped because it is embedded in a filter. Unlike findRoles,
                        // the raw cn value is added as the role without extracting a name from it.
                        NamingEnumeration<?> groups = ctx.search(groupOU, "uniqueMember=" + ldapEscape(userDN), sc);
                        while (groups.hasMore()) {
                            SearchResult res = (SearchResult) groups.next();
                            Attribute role = res.getAttributes().get(ids[0]);
                            if (role != null) {
                                u.getRoles().add((String) role.get());
                            }
                        }

                        // setCurrentUser runs only after both reads succeed, so a failed lookup
                        // leaves the current user unchanged.
                        setCurrentUser(u);
                    } catch (NamingException e) {
                        throw new ServiceException("Błąd podczas logowania użytkownika LDAP: " + e.getMessage(), e);
                    }
                }
            });
            // Reached only when connectAsUser returned normally, which means the bind and the
            // listener both succeeded.
            return LoginStatus.OK;
        } catch (ServiceException e) {
            log.error(e);
        }
        return LoginStatus.LOGIN_NIEPRAWIDLOWY;
    }

    @Override
    public boolean checkPassword(String password) throws ServiceException {
        if (userDetails == null) {
            throw new ServiceException("Weryfikacja hasła niemożliwa");
        }
        try {
            connectAsUser(userDetails.getLogin(), password, null);
            return true;
        } catch (ServiceException e) {
            log.error(e.getMessage(), e);
            return false;
        }
    }

    @Override
    public void changePassword(final String oldPassword, final String newPassword) throws ServiceException {
        if (userDetails == null) {
            throw new ServiceException("Zmiana hasła niemożliwa");
        }

        if (!checkPassword(oldPassword)) {
            throw new ModelValidateException("Podano nieprawidłowe hasło dotychczasowe");
        }

        // The new password is passed twice, as both the password and its confirmation, so only the
        // policy rules can reject it here.
        String error = checkPassword(newPassword, newPassword, props.getProperty("policy.level"));
        if (error != null) {
            throw new ModelValidateException(error);
        }
        changePassword(userDetails.getLogin(), oldPassword, newPassword);
    }

    @Override
    public boolean changePassword(Object id, final String oldPassword, final String newPassword) throws ServiceException {
        connectAsUser((String) id, oldPassword, new DirContextListener() {
            @Override
            public void doCtx(DirContext ctx, String userDN) throws ServiceException {
                try {
                    if (openLDAP) {
                        // OpenLDAP stores the value in {MD5} scheme form. For example, the
                        // password bytes are digested to 16 bytes, Base64-encoded to 24
                        // characters, and prefixed, then they replace userPassword.
                        String newMd5Pwd = "{MD5}" + Base64.encodeBase64String(DigestUtils.md5(newPassword));
                        ModificationItem[] mod = new ModificationItem[]{
                            new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("userPassword", newMd5Pwd))
                        };
                        ctx.modifyAttributes(userDN, mod);
                    } else if (activeDirectory) {
                        // Active Directory accepts unicodePwd only as the password wrapped in
                        // double quotes and encoded as UTF-16LE.
                        String oldQuotedPassword = "\"" + oldPassword + "\"", newQuotedPassword = "\"" + newPassword + "\"";
                        byte[] oldUnicodePwd, newUnicodePwd;
                        try {
                            oldUnicodePwd = oldQuotedPassword.getBytes("UTF-16LE");
                            newUnicodePwd = newQuotedPassword.getBytes("UTF-16LE");
                        } catch (UnsupportedEncodingException e) {
                            throw new ServiceException("Błąd konwersji: " + e.getMessage());
                        }

                        // Removing the old value and adding the new one in a single modify is the
                        // form Active Directory treats as a user changing their own password,
                        // which requires the old value to match.
                        ModificationItem[] mod = new ModificationItem[]{
                            new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute("unicodePwd", oldUnicodePwd)),
                            new ModificationItem(DirContext.ADD_ATTRIBUTE, new BasicAttribute("unicodePwd", newUnicodePwd))
                        };

                        ctx.modifyAttributes(userDN, mod);
                    }
                } catch (NamingException e) {
                    throw new ServiceException("Błąd podczas zmiany hasła LDAP: " + e.getMessage(), e);
                }
            }
        });
        return true;
    }

    @Override
    public List<User> findUser(final String login) throws ServiceException {
        final List<User> result = new ArrayList<User>();

        connectAsAdmin(new DirContextListener() {
            @Override
            public void doCtx(final DirContext ctx, final String adminDN) throws ServiceException {
                /* Wyszukuję wszystkich użytkowników w kontenerze LDAP */
                try {
                    SearchControls sc = new SearchControls();
                    sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
                    // Active Directory identifies users by sAMAccountName and OpenLDAP by cn. The
                    // same choice is repeated in initUser, userDnContainer and findGroupMembers.
                    String idLogin = activeDirectory ? "sAMAccountName" : "cn";
                    String[] ids = new String[]{idLogin, "sn", "givenName", "userPassword"};
                    sc.setReturningAttributes(ids);

                    String filter = activeDirectory ? filterUsersAD : filterUsersOpenLDAP;
                    if (!StrUtil.isEmpty(login)) {
                        // For example, login "jan" on OpenLDAP gives the filter
                        // (&(cn=jan)(objectclass=person)).
                        filter = String.format("(&(%s=%s)%s)", idLogin, ldapEscape(login), filter);
                    }
                    NamingEnumeration<?> users = ctx.search(userOU, filter, sc);

                    while (users.hasMore()) {
                        SearchResult res = (SearchResult) users.next();
                        initUser(ctx, res.getNameInNamespace(), res.getAttributes());
                    }
                } catch (NamingException e) {
                    throw new ServiceException("Błąd podczas wyszukiwania użytkowników w kontenerze: " + e.getMessage(), e);
                }

                // The group-membership search is only a fallback. It runs only when the container
                // search added no user, so results from both sources are never combined.
                if (result.size() > 0) {
                    return;
                }

                /* Wyszukuję wszystkich użytkowników w grupach LDAP */
                try {
                    // findGroupMembers returns a map keyed by DN, so a member listed in several
                    // groups yields one User.
                    Map<String, Attributes> users = findGroupMembers(ctx, login);
                    for (String userDN : users.keySet()) {
                        initUser(ctx, userDN, users.get(userDN));
                    }
                } catch (NamingException e) {
                    throw new ServiceException("Błąd podczas wyszukiwania użytkowników w grupie: " + e.getMessage(), e);
                }
            }

            // Builds one User from an entry's attributes and appends it to the result list.
            // Entries without the login attribute are skipped entirely.
            private void initUser(DirContext ctx, String userDN, Attributes attrs) throws NamingException {
                Attribute cn = attrs.get(activeDirectory ? "sAMAccountName" : "cn");
                Attribute sn = attrs.get("sn");
                Attribute givenName = attrs.get("givenName");
                Attribute userPassword = attrs.get("userPassword");

                if (cn == null) {
                    return;
                }

                User rx = new User();
                rx.setLogin((String) cn.get());

                if (sn != null) {
                    rx.setLastname((String) sn.get());
                }

                if (givenName != null) {
                    rx.setFirstname((String) givenName.get());
                }

                // userPassword can arrive as bytes or as a string depending on the server. Bytes
                // are turned into a String with the platform default charset.
                if (userPassword != null) {
                    Object password = userPassword.get();
                    if (password instanceof byte[]) {
                        rx.setUserPassword(new String((byte[]) password));
                    } else if (password instanceof String) {
                        rx.setUserPassword((String) password);
                    }
                }

                if (userDN != null) {
                    List<String> userRoles = findRoles(ctx, userDN);
                    rx.getRoles().addAll(userRoles);
                }

                result.add(rx);
            }
        });

        return result;
    }

    @Override
    public void saveUser(final User u) throws ServiceException {
        connectAsAdmin(new DirContextListener() {
            @Override
            public void doCtx(DirContext ctx, String adminDN) throws ServiceException {
                try {
                    String userDN = userDN(ctx, u.getLogin());

                    /* Sprawdzam, czy użytkownik istnieje */
                    if (exists(ctx, userDN, activeDirectory ? filterUsersAD : filterUsersOpenLDAP)) {
                        /* Aktualizuję istniejące atrybuty */
                        String[] params = new String[]{"sn", "givenName"};
                        String[] values = new String[]{u.getLastname(), u.getFirstname()};

                        // Each attribute is replaced in its own modify request, so a failure on
                        // givenName leaves the already replaced sn in place.
                        for (int i = 0; i < Math.min(params.length, values.length); i++) {
                            ModificationItem[] mod = new ModificationItem[]{
                                new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(params[i], values[i]))
                            };
                            ctx.modifyAttributes(userDN, mod);
                        }

                    } else {
                        /* Tworzę nowego użytkownika */
                        Attributes container = new BasicAttributes();
                        Attribute objClasses = new BasicAttribute("objectClass");
                        objClasses.add("top");
                        container.put(objClasses);

                        // The new entry always gets cn set to the login, including on Active
                        // Directory where logins are otherwise matched by sAMAccountName.
                        container.put(new BasicAttribute("cn", u.getLogin()));
                        container.put(new BasicAttribute("sn", u.getLastname()));
                        container.put(new BasicAttribute("givenName", u.getFirstname()));

                        if (openLDAP) {
                            objClasses.add("inetOrgPerson");
                            container.put(new BasicAttribute("userpassword", u.getUserPassword()));
                        } else if (activeDirectory) {
                            objClasses.add("user");
                            container.put(new BasicAttribute("userAccountControl", "512"));
                            // The initial Active Directory password uses the same quoted UTF-16LE
                            // form as changePassword. An encoding failure is rethrown as
                            // NamingException so that the outer handler wraps it.
                            String quotedPassword = "\"" + u.getUserPassword() + "\"";
                            byte[] unicodePwd;
                            try {
                                unicodePwd = quotedPassword.getBytes("UTF-16LE");
                            } catch (UnsupportedEncodingException e) {
                                throw new NamingException("Błąd konwersji: " + e.getMessage());
                            }
                            container.put(new BasicAttribute("unicodePwd", unicodePwd));
                        }

                        ctx.createSubcontext(userDN, container);
                    }
                } catch (NamingException e) {
                    throw new ServiceException("Błąd podczas zapisu użytkownika: " + e.getMessage(), e);
                }
            }
        });

    }

    @Override
    public void deleteUser(final User u) throws ServiceException {
        connectAsAdmin(new DirContextListener() {
            @Override
            public void doCtx(DirContext ctx, String adminDN) throws ServiceException {
                try {
                    String userDN = userDN(ctx, u.getLogin());
                    if (userDN == null) {
                        throw new ServiceException("Brak użytkownika o podanym loginie.");
                    }
                    // usuwam z grup
                    deleteRole(ctx, userDN, findRoles(ctx, userDN));
                    // usuwam użytkownika
                    ctx.destroySubcontext(userDN);
                } catch (NamingException e) {
                    throw new ServiceException("Błąd podczas usuwania użytkownika: " + e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void deleteRole(final User u, final Collection<String> roles) throws ServiceException {
        connectAsAdmin(new DirContextListener() {
            @Override
            public void doCtx(DirContext ctx, String adminDN) throws ServiceException {
                try {
                    String userDN = userDN(ctx, u.getLogin());
                    if (userDN == null) {
                        throw new ServiceException("Brak użytkownika o podanym loginie.");
                    }
                    deleteRole(ctx, userDN, roles);
                } catch (NamingException e) {
                    throw new ServiceException("Błąd podczas usuwania uprawnień: " + e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void saveRole(final User u, final Collection<String> roles, final Map<String, String> descriptions) throws ServiceException {
        connectAsAdmin(new DirContextListener() {
            @Override
            public void doCtx(DirContext ctx, String adminDN) throws ServiceException {
                try {
                    String userDN = userDN(ctx, u.getLogin());

                    for (String role : roles) {
                        // The group DN is built from the role name alone. For example, role
                        // "admin" with groupOU "ou=groups" gives "cn=admin,ou=groups".
                        String groupDN = groupDN(role);

                        /* Sprawdzam, czy grupa istnieje */
                        if (exists(ctx, groupDN, filterGroups)) {
                            /* Aktualizuję istniejącą grupę */
                            Attribute mod = new BasicAttribute("uniqueMember", userDN);
                            ModificationItem[] mods = new ModificationItem[]{
                                new ModificationItem(DirContext.ADD_ATTRIBUTE, mod)
                            };
                            // If the DN is already a member, the server rejects the duplicate
                            // value and the whole call ends in a ServiceException. Roles earlier
                            // in the collection stay saved.
                            ctx.modifyAttributes(groupDN, mods);
                        } else {
                            /* Tworzę nową grupę */
                            Attributes container = new BasicAttributes();
                            Attribute objClasses = new BasicAttribute("objectClass");
                            objClasses.add("top");
                            objClasses.add("groupOfUniqueNames");
                            container.put(objClasses);

                            container.put(new BasicAttribute("cn", role));

                            String description = descriptions.get(role);
                            if (description != null) {
                                container.put(new BasicAttribute("description", description));
                            }

                            // The creator becomes the first uniqueMember, since that attribute is
                            // required by groupOfUniqueNames.
                            container.put("uniqueMember", userDN);
                            ctx.createSubcontext(groupDN, container);
                        }
                    }

                } catch (NamingException e) {
                    throw new ServiceException("Błąd podczas zapisu uprawnień: " + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Returns the names of the groups under groupOU whose uniqueMember equals userDN, or of every
     * group when userDN is null. Each cn value is cut to the text between its first "=" and the
     * first "," after it. For example, "cn=admin,ou=groups" becomes "admin", and plain "admin"
     * stays "admin" because indexOf returns -1, so the substring runs from 0 to the length.
     */
    private List<String> findRoles(DirContext ctx, String userDN) throws NamingException {
        List<String> result = new ArrayList<String>();
        SearchControls sc = new SearchControls();
        String[] ids = new String[]{"cn"};
        sc.setReturningAttributes(ids);

        /* Wyszukuję tylko grupy (role) stosowane przez użytkownika */
        String filter = filterGroups;
        if (userDN != null) {
            filter = "(&(uniqueMember=" + ldapEscape(userDN) + ")" + filter + ")";
        }
        NamingEnumeration<?> groups = ctx.search(groupOU, filter, sc);
        while (groups.hasMore()) {
            SearchResult res = (SearchResult) groups.next();
            Attribute role = res.getAttributes().get(ids[0]);

            if (role != null) {
                String roleName = (String) role.get();
                int start = roleName.indexOf("=");
                int end = roleName.indexOf(",");
                if (end == -1) {
                    end = roleName.length();
                }
                roleName = roleName.substring(start + 1, end);
                result.add(roleName);
            }
        }

        return result;
    }

    /**
     * Removes userDN from each named group. If the user is the group's only uniqueMember, or no
     * members could be read, the group's own DN is added as a uniqueMember first, so the group
     * never loses its last value of that required attribute.
     */
    private void deleteRole(DirContext ctx, String userDN, Collection<String> roles) throws NamingException {
        for (String role : roles) {
            /* Sprawdzam, czy ostatni użytkownik uniqueMember */
            boolean addUniqueMember = true;
            SearchControls sc = new SearchControls();
            String[] ids = new String[]{"uniqueMember"};
            sc.setReturningAttributes(ids);
            // The group is found by cn under groupOU. Only the first result is examined.
            NamingEnumeration<?> groups = ctx.search(groupOU, "cn=" + ldapEscape(role), sc);
            if (groups.hasMore()) {
                SearchResult res = (SearchResult) groups.next();
                Attribute attr = res.getAttributes().get(ids[0]);
                if (attr != null) {
                    NamingEnumeration e = attr.getAll();
                    while (e.hasMore()) {
                        // One member that differs from userDN, compared ignoring case, is enough
                        // to know the group keeps a member after the removal.
                        if (!StrUtil.equalsIgnoreCase(userDN, e.next().toString())) {
                            addUniqueMember = false;
                            break;
                        }
                    }
                }
            }
            /* Dodaj minimalny atrybut uniqueMember */
            if (addUniqueMember) {
                Attribute mod = new BasicAttribute("uniqueMember", groupDN(role));
                ModificationItem[] mods = new ModificationItem[]{
                    new ModificationItem(DirContext.ADD_ATTRIBUTE, mod)
                };
                ctx.modifyAttributes(groupDN(role), mods);
            }

            /* Usuwam z grupy (roli) użytkownika */
            Attribute mod = new BasicAttribute("uniqueMember", userDN);
            ModificationItem[] mods = new ModificationItem[]{
                new ModificationItem(DirContext.REMOVE_ATTRIBUTE, mod)
            };
            // This is a remove of a specific value, so a DN that is not a member makes the server
            // reject the request, and the NamingException propagates to the caller.
            ctx.modifyAttributes(groupDN(role), mods);
        }
    }

    /**
     * Reports whether a name can be searched at object scope. Only a thrown NamingException, such
     * as a missing entry, yields false. The returned results are not read, and the failure is
     * logged at info level.
     */
    private static boolean exists(DirContext ctx, String s, String filter) {
        SearchControls sc = new SearchControls();
        sc.setSearchScope(SearchControls.OBJECT_SCOPE);
        try {
            ctx.search(s, filter, sc);
        } catch (NamingException e) {
            log.info("Brak obiektu [" + s + "]: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Resolves a login to a DN. It searches the user container first and falls back to group
     * membership. It returns null when neither finds the login or when the login is empty.
     */
    private String userDN(DirContext ctx, String login) throws ServiceException {
        /* Jeśli nie znaleziono w kontenerze, szukam w grupach */
        String dn = userDnContainer(ctx, login);
        if (dn == null) {
            dn = userDnGroup(ctx, login);
        }
        return dn;
    }

    /**
     * Subtree search under userOU for the user class with the matching login attribute. When
     * several entries match, the first one the server returns is used.
     */
    private String userDnContainer(DirContext ctx, String login) throws ServiceException {
        if (StrUtil.isEmpty(login)) {
            return null;
        }

        try {
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            String filter = String.format("(&(%s=%s)%s)", activeDirectory ? "sAMAccountName" : "cn", ldapEscape(login), activeDirectory ? filterUsersAD : filterUsersOpenLDAP);
            NamingEnumeration<?> users = ctx.search(userOU, filter, sc);
            if (!users.hasMore()) {
                return null;
            }

            SearchResult res = (SearchResult) users.next();
            return res.getNameInNamespace();
        } catch (NamingException e) {
            throw new ServiceException("Błąd podczas pobierania danych użytkownika z kontenera.", e);
        }
    }

    /**
     * Accepts the group-membership result only when it holds exactly one entry. With a non-empty
     * login, findGroupMembers stops at the first match, so the map holds zero or one entries.
     */
    private String userDnGroup(DirContext ctx, String login) throws ServiceException {
        if (StrUtil.isEmpty(login)) {
            return null;
        }

        Map<String, Attributes> users = findGroupMembers(ctx, login);
        if (users.size() != 1) {
            return null;
        }
        return users.keySet().iterator().next();
    }

    /**
     * Scans entries under userOU that have a member attribute. For every member DN it reads that
     * entry's attributes and keeps those whose objectclass includes the user class. With an empty
     * login it collects every such user by DN. Otherwise it returns immediately with the first
     * user whose login attribute equals the login. Every member costs one extra getAttributes
     * call.
     */
    private Map<String, Attributes> findGroupMembers(DirContext ctx, String login) throws ServiceException {
        try {
            /* Załaduj wszystkie grupy, sprawdź atrybut member. */
            /* Jako wartości atrybutu zwrócone zostają user DN */
            Map<String, Attributes> result = new HashMap<String, Attributes>();
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            String[] ids = new String[]{"member"};
            sc.setReturningAttributes(ids);

            NamingEnumeration<?> members = ctx.search(userOU, "member=*", sc);

            while (members.hasMore()) {
                SearchResult res = (SearchResult) members.next();
                for (NamingEnumeration ne = res.getAttributes().getAll(); ne.hasMore();) {
                    Attribute attr = (Attribute) ne.next();
                    if (attr.getID().equals("member")) {
                        /* Iteruj po wszystkich członkach */
                        for (NamingEnumeration e = attr.getAll(); e.hasMore();) {
                            String userDN = e.next().toString();
                            // Reading the member's full entry supplies both the objectclass check
                            // and the attributes that findUser later turns into a User.
                            Attributes attrs = ctx.getAttributes(userDN);

                            /* Sprawdź obectclass */
                            Attribute cn = attrs.get(activeDirectory ? "sAMAccountName" : "cn");
                            Attribute objectclass = attrs.get("objectclass");
                            NamingEnumeration<?> aKlasy = objectclass.getAll();
                            boolean isUser = false;
                            while (aKlasy.hasMore()) {
                                if (CmpUtil.equals(activeDirectory ? userClassAD : userClassOpenLDAP, (String) aKlasy.next())) {
                                    isUser = true;
                                    break;
                                }
                            }

                            if (isUser) {
                                if (StrUtil.isEmpty(login)) {
                                    result.put(userDN, attrs);
                                } else if (CmpUtil.equals(login, (String) cn.get())) {
                                    result.put(userDN, attrs);
                                    return result;
                                }
                            }
                        }
                    }
                }
            }

            return result;
        } catch (NamingException e) {
            throw new ServiceException("Błąd podczas pobierania danych użytkownika z grupy.", e);
        }
    }

    /**
     * The name is inserted as is, without DN escaping, so role names containing commas or other DN
     * special characters change the resulting DN.
     */
    private String groupDN(String name) {
        return "cn=" + name + "," + groupOU;
    }

    /** Zamiana znaków specjalnych filtra LDAP na sekwencje ucieczki */
    private static String ldapEscape(String ldap) {
        // Null and empty input both become an empty string.
        if (StrUtil.isEmpty(ldap)) {
            return "";
        }
        // The backslash is replaced first so that the backslashes added by the later replacements
        // are not escaped again. For example, "a*(b)" becomes "a\2A\28b\29".
        return ldap.replace("\\", "\\5C")
                .replace("*", "\\2A")
                .replace("(", "\\28")
                .replace(")", "\\29")
                .replace("\0", "\\00");
    }

    /** Operacja wykonywana na otwartym kontekście LDAP */
    private interface DirContextListener {

        /**
         * Runs while the connection is open and before connect closes it. The dn argument is the
         * DN the connection was bound with, either the administrator or the resolved user.
         */
        public void doCtx(DirContext ctx, String dn) throws ServiceException;
    }
}
