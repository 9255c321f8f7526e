-- Sample of the dictionary database, built into assets/italiano_155000_hiper.sqlite.zip.
-- tipologia: 0 lemma, 2 modo di dire, 3 voce di verbo, 4 colore, 5 acronimo, 6 informatica,
-- 7 finanza, 8 medicina, 9 poker, 10 mitologia. Links in hiper read <a href='id=N'>.
CREATE TABLE dizio_all (id INTEGER PRIMARY KEY, chiave TEXT, hiper TEXT,
  verbo_infinito INTEGER DEFAULT 0, preferito INTEGER DEFAULT 0, tipologia INTEGER);
INSERT INTO dizio_all (id, chiave, hiper, tipologia) VALUES
 (1, 'casa', 'Edificio in cui si abita; anche la propria <a href=''id=2''>famiglia</a>.', 0),
 (2, 'famiglia', 'Persone unite da parentela che vivono nella stessa <a href=''id=1''>casa</a>.', 0),
 (3, 'perché', 'Congiunzione causale: resto a <a href=''id=1''>casa</a> perché piove.', 0),
 (4, 'amo', 'Prima persona del presente di amare: amo la mia <a href=''id=2''>famiglia</a>.', 3),
 (5, 'sono', 'Prima persona del presente di essere: sono a <a href=''id=1''>casa</a>.', 3),
 (6, 'rosso', 'Colore del sangue e dei cuori nelle carte da <a href=''id=11''>poker</a>.', 4),
 (7, 'ONU', 'Organizzazione delle Nazioni Unite.', 5),
 (8, 'software', 'Insieme dei programmi di un computer.', 6),
 (9, 'azione', 'Quota del capitale di una società, scambiata in <a href=''id=10''>borsa</a>.', 7),
 (10, 'borsa', 'Mercato in cui si scambiano le <a href=''id=9''>azioni</a>.', 7),
 (11, 'poker', 'Gioco di carte; anche quattro carte dello stesso valore.', 9),
 (12, 'cardiologia', 'Branca della medicina che studia il cuore.', 8),
 (13, 'Giove', 'Re degli dei nella mitologia romana.', 10),
 (14, 'in bocca al lupo', 'Augurio di buona fortuna, a cui si risponde crepi il lupo.', 2);

CREATE TABLE VERBO (id INTEGER PRIMARY KEY, nomeVerbo TEXT, tipoVerbo TEXT, ausiliare TEXT,
  modello TEXT, copertura TEXT, regolarita TEXT);
INSERT INTO VERBO VALUES
 (1, 'amare', 'transitivo', 'avere', 'amare', 'completa', 'regolare'),
 (2, 'essere', 'intransitivo', 'essere', 'essere', 'completa', 'irregolare'),
 (3, 'andare', 'intransitivo', 'essere', 'andare', 'completa', 'irregolare');

CREATE TABLE coniugazioni (id INTEGER PRIMARY KEY, nome_verbo TEXT, coniugazione TEXT, tempo TEXT,
  io TEXT, tu TEXT, egli TEXT, noi TEXT, voi TEXT, essi TEXT);
INSERT INTO coniugazioni VALUES
 (1, 'amare', 'Indicativo', 'Presente', 'io amo', 'tu ami', 'egli ama', 'noi amiamo', 'voi amate', 'essi amano'),
 (2, 'amare', 'Indicativo', 'Imperfetto', 'io amavo', 'tu amavi', 'egli amava', 'noi amavamo', 'voi amavate', 'essi amavano'),
 (3, 'essere', 'Indicativo', 'Presente', 'io sono', 'tu sei', 'egli è', 'noi siamo', 'voi siete', 'essi sono'),
 (4, 'essere', 'Indicativo', 'Imperfetto', 'io ero', 'tu eri', 'egli era', 'noi eravamo', 'voi eravate', 'essi erano'),
 (5, 'andare', 'Indicativo', 'Presente', 'io vado', 'tu vai', 'egli va', 'noi andiamo', 'voi andate', 'essi vanno'),
 (6, 'andare', 'Indicativo', 'Imperfetto', 'io andavo', 'tu andavi', 'egli andava', 'noi andavamo', 'voi andavate', 'essi andavano');

CREATE TABLE coniugazioni_altro (id INTEGER PRIMARY KEY, nome_verbo TEXT, tempo TEXT, tipo TEXT,
  coniugazione TEXT);
INSERT INTO coniugazioni_altro VALUES
 (1, 'amare', 'Presente', 'Infinito', 'amare'),
 (2, 'amare', 'Passato', 'Participio', 'amato'),
 (3, 'amare', 'Presente', 'Gerundio', 'amando'),
 (4, 'essere', 'Presente', 'Infinito', 'essere'),
 (5, 'essere', 'Passato', 'Participio', 'stato'),
 (6, 'andare', 'Presente', 'Infinito', 'andare'),
 (7, 'andare', 'Passato', 'Participio', 'andato');

CREATE TABLE cronologia (id INTEGER PRIMARY KEY AUTOINCREMENT, idChiave INTEGER, tipo TEXT,
  chiave TEXT, data TEXT, tipologia INTEGER);

-- Row 1 holds the font size of the detail page, 4 to 7.
CREATE TABLE opzioni (id INTEGER PRIMARY KEY, valore INTEGER);
INSERT INTO opzioni VALUES (1, 5);

CREATE TABLE categorie (id INTEGER PRIMARY KEY, padre INTEGER, chiave TEXT, id_wiki INTEGER,
  link TEXT);
INSERT INTO categorie VALUES
 (2, 1, 'Scienze', NULL, NULL),
 (3, 2, 'Medicina', NULL, NULL),
 (4, 3, 'Cardiologia', 12, 'cardiologia');
